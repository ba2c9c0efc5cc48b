// Stand-in for the notification-compat messaging style of the AndroidX core library.
package notifications;

import java.util.ArrayList;
import java.util.List;

public class MessagingStyle {
    public final Person user;
    public CharSequence conversationTitle;
    public final List<MessagingMessage> messages = new ArrayList<>();

    public MessagingStyle(Person user) {
        this.user = user;
    }
}
