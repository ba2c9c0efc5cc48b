// Stand-in for the media player's audio-sink listener.
package sink;

public interface AudioSinkListener {
    void onAudioTrackReleased();
}
