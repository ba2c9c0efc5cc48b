// Stand-in for the notification-compat builder of the AndroidX core library: builds a real android.app.Notification.
package notifications;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

public class NotificationBuilder {
    public final Notification notification = new Notification();
    public final Context context;
    public final String channelId;
    public CharSequence contentTitle;
    public CharSequence contentText;
    public int color;
    public int priority;
    public String category;
    public PendingIntent contentIntent;
    public int visibility;
    public String groupKey;
    public boolean groupSummary;
    public Object style;
    public Bitmap largeIcon;

    public NotificationBuilder(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
    }

    public static CharSequence limitLength(CharSequence text) {
        return text != null && text.length() > 5120 ? text.subSequence(0, 5120) : text;
    }

    public void setStyle(Object style) {
        this.style = style;
    }

    public void setFlag(int flag, boolean on) {
        notification.flags = on ? notification.flags | flag : notification.flags & ~flag;
    }

    /**
     * Keeps the bitmap as given, while NotificationCompat.Builder scales an oversized large icon
     * down first.
     */
    public void setLargeIcon(Bitmap icon) {
        largeIcon = icon;
    }

    public Notification build() {
        Notification.Builder builder = new Notification.Builder(context, channelId)
                .setSmallIcon(notification.icon)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setColor(color)
                .setPriority(priority)
                .setCategory(category)
                .setContentIntent(contentIntent)
                .setVisibility(visibility)
                .setGroup(groupKey)
                .setGroupSummary(groupSummary)
                .setLargeIcon(largeIcon);
        if (style instanceof MessagingStyle) {
            MessagingStyle messaging = (MessagingStyle) style;
            Notification.MessagingStyle platform = new Notification.MessagingStyle(messaging.user.toPlatform())
                    .setConversationTitle(messaging.conversationTitle);
            for (MessagingMessage message : messaging.messages) {
                platform.addMessage(message.text, message.timestamp, message.person.toPlatform());
            }
            builder.setStyle(platform);
        } else if (style instanceof SummaryStyle) {
            SummaryStyle summary = (SummaryStyle) style;
            Notification.InboxStyle platform = new Notification.InboxStyle();
            for (CharSequence line : summary.lines) {
                platform.addLine(line);
            }
            if (summary.summaryTextSet) {
                platform.setSummaryText(summary.summaryText);
            }
            builder.setStyle(platform);
        }
        Notification built = builder.build();
        built.flags |= notification.flags;
        built.defaults = notification.defaults;
        built.sound = notification.sound;
        built.audioStreamType = notification.audioStreamType;
        built.audioAttributes = notification.audioAttributes;
        return built;
    }
}
