/*
 * Tracks whether the lifecycle owner it observes is started, in a static flag that any thread can
 * read.
 */
package app.notify;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

public final class AppForegroundObserver implements DefaultLifecycleObserver {
    public static final AppForegroundObserver INSTANCE = new AppForegroundObserver();

    /**
     * Volatile so other threads see the latest value; false until the first onStart.
     */
    public static volatile boolean foreground;

    @Override
    public final void onStart(LifecycleOwner owner) {
        foreground = true;
    }

    @Override
    public final void onStop(LifecycleOwner owner) {
        foreground = false;
    }
}
