/*
 * Builds the missed-call channel in staged calls. newChannel makes it with high importance, setUp
 * adds the description, adjust turns on vibration and lights, and finish adds the badge and full
 * lock-screen visibility. Nothing here registers the channel with a NotificationManager, and
 * beginSetup does nothing.
 */
package messaging;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;

/** The missed-call channel {@code noxid_missed_calls_v2}; its sound is set by the caller. */
public final class ChannelSetup {
    public static final String CHANNEL_ID = "noxid_missed_calls_v2";

    /** The channel needs nothing prepared before it is made. */
    public static void beginSetup() {
    }

    public static NotificationChannel newChannel() {
        return new NotificationChannel(CHANNEL_ID, "Пропущенные звонки", NotificationManager.IMPORTANCE_HIGH);
    }

    public static void setUp(NotificationChannel channel) {
        channel.setDescription("Звонки, на которые вы не ответили");
    }

    public static void adjust(NotificationChannel channel) {
        channel.enableVibration(true);
        channel.enableLights(true);
    }

    public static void finish(NotificationChannel channel) {
        channel.setShowBadge(true);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
    }
}
