// Stand-in for the media player's component that owns its analytics collector.
package playback;

public class PlayerComponent {
    public final AnalyticsCollector analytics;

    public PlayerComponent(AnalyticsCollector analytics) {
        this.analytics = analytics;
    }
}
