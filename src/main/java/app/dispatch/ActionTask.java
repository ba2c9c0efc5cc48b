/*
 * Performs one deferred action driven by a boolean flag, with the kind fixed by which constructor
 * built the task. The three actions are: switching notification delegation for a context and then
 * resolving a TaskSource; setting or clearing the secure-window flag on the main activity and then
 * calling a done callback; or switching a torch and settling a future completer. Every field is
 * final and set once. run casts target and callback back to the types the matching constructor
 * stored, so kind and those types always agree.
 */
package app.dispatch;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Binder;
import android.util.Log;
import android.view.WindowManager;

import androidx.concurrent.futures.CallbackToFutureAdapter.Completer;

import app.nox.messenger.MainActivity;

import app.support.ProxyPreferences;

import callbacks.DoneCallback;

import cameraerrors.CancelledOperationException;

import cameraimpl.TorchController;

import notifications.NotificationDelegates;

import tasks.TaskSource;

/** Runs one of several deferred actions that depend on a boolean flag, chosen by {@code kind}. */
public final class ActionTask implements Runnable {
    /**
     * Set only by the constructors: 0 for the context constructor, 1 for the activity constructor,
     * 2 for the torch constructor; run sends 2 to the default branch.
     */
    public final int kind;
    public final Object target;
    public final boolean flag;
    public final Object callback;

    public ActionTask(Context context, boolean flag, TaskSource callback) {
        kind = 0;
        target = context;
        this.flag = flag;
        this.callback = callback;
    }

    public ActionTask(boolean flag, MainActivity activity, DoneCallback run) {
        kind = 1;
        this.flag = flag;
        target = activity;
        callback = run;
    }

    public ActionTask(TorchController controller, Completer completer, boolean enable) {
        kind = 2;
        target = controller;
        callback = completer;
        flag = enable;
    }

    @Override
    public final void run() {
        boolean enable = flag;
        Object callback = this.callback;
        switch (kind) {
            case 0: {
                Context context = (Context) target;
                TaskSource source = (TaskSource) callback;
                // The finally block resolves the TaskSource on every path, including the early
                // return on a uid mismatch and any exception thrown below, so anything waiting on
                // it is released.
                try {
                    // The code proceeds only when the Binder calling uid equals the app's own uid;
                    // otherwise it just logs and returns, leaving preferences and the delegate
                    // untouched.
                    if (Binder.getCallingUid() != context.getApplicationInfo().uid) {
                        Log.e("FirebaseMessaging", "error configuring notification delegate for package " + context.getPackageName());
                        return;
                    }
                    // The initialized marker is written before the NotificationManager calls, so
                    // it is recorded even if those calls throw.
                    SharedPreferences.Editor edit = ProxyPreferences.get(context).edit();
                    edit.putBoolean("proxy_notification_initialized", true);
                    edit.apply();
                    NotificationManager manager = context.getSystemService(NotificationManager.class);
                    // A true flag always installs the delegate; a false flag clears it only when
                    // the current delegate equals the GMS package string, so a delegate set to any
                    // other package is kept.
                    if (enable) {
                        NotificationDelegates.setGmsDelegate(manager);
                    } else if ("com.google.android.gms".equals(manager.getNotificationDelegate())) {
                        NotificationDelegates.clearDelegate(manager);
                    }
                } finally {
                    source.trySetResult(null);
                }
                return;
            }
            case 1: {
                MainActivity activity = (MainActivity) target;
                DoneCallback done = (DoneCallback) callback;
                if (enable) {
                    // FLAG_SECURE is passed as both the value and the mask, so only that one bit
                    // of the window flags changes.
                    activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
                } else {
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
                }
                if (done != null) {
                    done.onDone();
                    return;
                }
                return;
            }
            default: {
                TorchController torch = (TorchController) target;
                Completer completer = (Completer) callback;
                // Read once and reused for both postTorchState calls below.
                androidx.lifecycle.D_2 torchState = torch.torchState;
                // Without a flash unit the completer fails and no torch state is posted or
                // changed; a null completer makes this a silent no-op.
                if (!torch.hasFlashUnit) {
                    if (completer != null) {
                        completer.setException(new IllegalStateException("No flash unit"));
                        return;
                    }
                    return;
                }
                // For an inactive camera, state 0 is posted before the completer fails, so
                // observers see the torch as off.
                if (!torch.active) {
                    TorchController.postTorchState(torchState, 0);
                    if (completer != null) {
                        completer.setException(new CancelledOperationException("Camera is not active."));
                        return;
                    }
                    return;
                }
                // Order matters: record the target, apply it to control, publish 1 or 0, then
                // supersede the old request. For example, two quick enable calls leave the first
                // completer failed with CancelledOperationException and the second one pending.
                torch.targetTorchEnabled = enable;
                torch.control.enableTorch(enable);
                TorchController.postTorchState(torchState, enable ? 1 : 0);
                Completer previous = torch.pendingCompleter;
                if (previous != null) {
                    previous.setException(new CancelledOperationException("There is a new enableTorch being set"));
                }
                // The completer can be null here, which empties the pending slot so no later call
                // cancels anything.
                torch.pendingCompleter = completer;
                return;
            }
        }
    }
}
