// Stand-in for the WebRTC plugin's callback run once the audio manager is known.
package audioinit;

public interface AudioInitCallback {
    void onReady();
}
