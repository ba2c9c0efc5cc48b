/*
 * Builds and tunes the message notification channel in separate static steps. createChannelObject
 * makes it with high importance, and the configure, vibration, badge and sound helpers each change
 * one setting on that object. None of them registers the channel with a NotificationManager, so
 * the settings take hold only once the caller creates the channel after applying them.
 * resetChannel and findChannel act on the registered channel through the shared id.
 */
package app.dispatch;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;

/** The incoming-message channel {@code noxid_messages}, the one MessageNotifier posts to. */
public final class ChannelHelper {
    public static final String CHANNEL_ID = "noxid_messages";

    /** No channel id older than {@link #CHANNEL_ID} was ever used, so there is nothing to delete. */
    public static void deleteLegacyChannels() {
    }

    public static NotificationChannel createChannelObject() {
        return new NotificationChannel(CHANNEL_ID, "Сообщения", NotificationManager.IMPORTANCE_HIGH);
    }

    public static void configureChannel(NotificationChannel channel) {
        channel.setDescription("Новые сообщения");
        channel.enableLights(true);
        channel.setLightColor(0xFF2AABEE);
        // Private visibility keeps the notification on the lock screen but hides its content
        // there.
        channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
    }

    public static void setVibration(NotificationChannel channel) {
        channel.enableVibration(true);
    }

    public static void setBadge(NotificationChannel channel) {
        channel.setShowBadge(true);
    }

    public static void disableSound(NotificationChannel channel) {
        // Passing null for both the sound and its attributes clears the sound, leaving the channel
        // silent.
        channel.setSound(null, null);
    }

    public static void resetChannel(NotificationManager manager) {
        manager.deleteNotificationChannel(CHANNEL_ID);
    }

    public static NotificationChannel findChannel(NotificationManager manager) {
        return manager.getNotificationChannel(CHANNEL_ID);
    }
}
