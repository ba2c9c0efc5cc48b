// Stand-in for the camera library's torch control (the camera is a device): the state ActionTask kind 2 reads and writes.
package cameraimpl;

import androidx.lifecycle.D_2;
import androidx.concurrent.futures.CallbackToFutureAdapter.Completer;
import java.util.concurrent.Executor;

public class TorchController {
    public final D_2 torchState = new D_2();
    public final SessionController control = new SessionController();
    public final Executor executor;
    public boolean hasFlashUnit;
    public boolean active;
    public boolean targetTorchEnabled;
    public Completer pendingCompleter;

    public TorchController(Executor executor) {
        this.executor = executor;
    }

    public static void postTorchState(D_2 liveData, int state) {
        liveData.value = state;
    }
}
