// Stand-in for Firebase messaging's helper that hands notification posting to Google Play services.
package notifications;

import android.app.NotificationManager;

public final class NotificationDelegates {
    public static void setGmsDelegate(NotificationManager manager) {
        manager.setNotificationDelegate("com.google.android.gms");
    }

    public static void clearDelegate(NotificationManager manager) {
        manager.setNotificationDelegate(null);
    }
}
