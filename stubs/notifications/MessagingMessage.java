// Stand-in for one message of the notification-compat messaging style (AndroidX core).
package notifications;

public class MessagingMessage {
    public final CharSequence text;
    public final long timestamp;
    public final Person person;

    public MessagingMessage(CharSequence text, long timestamp, Person person) {
        this.text = text;
        this.timestamp = timestamp;
        this.person = person;
    }
}
