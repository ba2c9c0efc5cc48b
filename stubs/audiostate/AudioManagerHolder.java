// Stand-in for the WebRTC plugin's holder of the system audio manager.
package audiostate;

import android.media.AudioManager;

public final class AudioManagerHolder {
    public static AudioManager audioManager;
}
