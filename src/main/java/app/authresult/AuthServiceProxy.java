/*
 * Client-side Binder proxy whose only member passes the binder, name and type to BaseProxy.
 */
package app.authresult;

import android.os.IBinder;

import binder.BaseProxy;

public final class AuthServiceProxy extends BaseProxy {

    public AuthServiceProxy(IBinder iBinder, String name, int type) {
        super(iBinder, name, type);
    }
}
