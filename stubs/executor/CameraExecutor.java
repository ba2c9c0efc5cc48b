// Stand-in for the camera library's camera-thread executor: it runs each task at once.
package executor;

import java.util.concurrent.Executor;

public class CameraExecutor implements Executor {
    @Override
    public void execute(Runnable task) {
        // Runs each task at once on the caller's thread, where CameraX queues it on its camera
        // thread.
        task.run();
    }
}
