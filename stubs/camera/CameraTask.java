// Stand-in for the camera library's task (kind 22): completes the completer with the source's outcome.
package camera;

import androidx.concurrent.futures.CallbackToFutureAdapter.Completer;
import concurrent.FutureSource;

public class CameraTask implements Runnable {
    public final int kind;
    public final FutureSource source;
    public final Completer completer;

    public CameraTask(int kind, FutureSource source, Completer completer) {
        this.kind = kind;
        this.source = source;
        this.completer = completer;
    }

    @Override
    public void run() {
        try {
            completer.set(source.get());
        } catch (Exception e) {
            completer.setException(e);
        }
    }
}
