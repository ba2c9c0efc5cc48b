// Stand-in for the media player's analytics collector: its period-queue tracker and its player.
package playback;

import queue.PeriodQueueTracker;

public class AnalyticsCollector {
    public final PeriodQueueTracker queueTracker = new PeriodQueueTracker();
    public final PlayerImpl player;

    public AnalyticsCollector(PlayerImpl player) {
        this.player = player;
    }
}
