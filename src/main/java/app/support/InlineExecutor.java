/*
 * An Executor that runs each task synchronously on the caller's thread, so the task's exceptions
 * reach the caller; one shared instance serves every user.
 */
package app.support;

import java.util.concurrent.Executor;

/** Runs each task at once on the calling thread. */
public final class InlineExecutor implements Executor {
    private static final InlineExecutor INSTANCE = new InlineExecutor();

    public static InlineExecutor instance() {
        return INSTANCE;
    }

    @Override
    public void execute(Runnable task) {
        task.run();
    }
}
