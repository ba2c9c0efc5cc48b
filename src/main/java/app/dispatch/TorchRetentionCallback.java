/*
 * Serves as either a success listener or a future resolver, depending on what target holds. With a
 * Context, onSuccess stores retain under the "proxy_retention" preference; with a TorchController,
 * attachCompleter schedules an ActionTask on the controller's executor to switch the torch.
 */
package app.dispatch;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.concurrent.futures.CallbackToFutureAdapter.Completer;

import app.support.ProxyPreferences;

import cameraimpl.TorchController;

import tasks.SuccessListener;

public final class TorchRetentionCallback implements SuccessListener, CallbackToFutureAdapter.Resolver {
    public final Object target;
    public final boolean retain;

    public TorchRetentionCallback(Object target, boolean retain) {
        this.target = target;
        this.retain = retain;
    }

    @Override
    public void onSuccess(Object payload) {
        Context context = (Context) target;
        SharedPreferences.Editor edit = ProxyPreferences.get(context).edit();
        edit.putBoolean("proxy_retention", retain);
        edit.apply();
    }

    @Override
    public Object attachCompleter(Completer completer) {
        TorchController controller = (TorchController) target;
        boolean enable = retain;
        controller.executor.execute(new ActionTask(controller, completer, enable));
        return "enableTorch: " + enable;
    }
}
