// Stand-in for the media player's tracker of the media-period queue.
package queue;

import com.google.common.collect.ImmutableList;
import common.TimelinePeriod;
import playback.PlayerImpl;
import source.MediaPeriodId;

public class PeriodQueueTracker {
    public ImmutableList<?> periodQueue = ImmutableList.of();
    public MediaPeriodId playingPeriodId;
    public MediaPeriodId readingPeriodId;
    public MediaPeriodId currentPeriodId;
    public TimelinePeriod period = new TimelinePeriod();
    public Object timeline;

    /** The queued period the player is playing now, else the playing one if it is that, else null. */
    public static MediaPeriodId findCurrentPeriodId(PlayerImpl player, ImmutableList<?> queue, MediaPeriodId playingPeriodId, TimelinePeriod period) {
        // Matches on the period uid alone and ignores the period argument, while the media
        // player's tracker also compares the ad group, ad index and position.
        for (Object id : queue) {
            if (((MediaPeriodId) id).periodUid.equals(player.currentPeriodUid)) {
                return (MediaPeriodId) id;
            }
        }
        return playingPeriodId != null && playingPeriodId.periodUid.equals(player.currentPeriodUid) ? playingPeriodId : null;
    }

    public void updateTimelines(Object timeline) {
        this.timeline = timeline;
    }
}
