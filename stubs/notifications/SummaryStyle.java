// Stand-in for the notification-compat inbox style (AndroidX core), used for the group summary.
package notifications;

import java.util.List;

public class SummaryStyle {
    public final int kind;
    public List<CharSequence> lines;
    public CharSequence summaryText;
    public boolean summaryTextSet;

    public SummaryStyle(int kind) {
        this.kind = kind;
    }
}
