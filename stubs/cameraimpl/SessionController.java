// Stand-in for the camera library's capture-session control (the camera is a device).
// Each config update gets an id; sessionUpdated(id) completes those who wait for it or an earlier one.
package cameraimpl;

import androidx.concurrent.futures.CallbackToFutureAdapter.Completer;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class SessionController {
    public boolean torchEnabled;
    public long lastUpdate;
    public final TreeMap<Long, Completer> waiting = new TreeMap<>();

    /**
     * Only stores the flag here, while CameraX's camera control also updates the session config to
     * switch the torch.
     */
    public void enableTorch(boolean enable) {
        torchEnabled = enable;
    }

    public synchronized long updateSessionConfig() {
        return ++lastUpdate;
    }

    public synchronized void awaitUpdate(long id, Completer completer) {
        waiting.put(id, completer);
    }

    public void sessionUpdated(long id) {
        Map<Long, Completer> done;
        synchronized (this) {
            done = new TreeMap<>(waiting.headMap(id, true));
            waiting.keySet().removeAll(done.keySet());
        }
        for (Completer completer : done.values()) {
            completer.set(null);
        }
    }
}
