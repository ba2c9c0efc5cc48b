// Stand-in for Kotlin's Pair as the app's compiled code uses it: one entry of a chat's history.
package util;

public class MessageEntry {
    public final Object first;
    public final Object second;

    public MessageEntry(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
