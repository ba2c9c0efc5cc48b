/*
 * Opens the private proxy_notification preferences file, where the tests find the initialized and
 * retention flags.
 */
package app.support;

import android.content.Context;
import android.content.SharedPreferences;

/** The preferences file of the proxy-notification settings. */
public final class ProxyPreferences {
    public static SharedPreferences get(Context context) {
        return context.getSharedPreferences("proxy_notification", Context.MODE_PRIVATE);
    }
}
