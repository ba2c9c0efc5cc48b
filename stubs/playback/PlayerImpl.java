// Stand-in for the media player engine (not rebuilt): its current timeline and playing period.
package playback;

public class PlayerImpl {
    public Object currentTimeline;
    public Object currentPeriodUid;

    public Object getCurrentTimeline() {
        return currentTimeline;
    }
}
