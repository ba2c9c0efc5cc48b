/*
 * Starts playback once asynchronous preparation finishes, but only if the prepared player is still
 * the one RingtonePlayer holds.
 */
package app.notify;

import android.media.MediaPlayer;

public final class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {

    public final int mode;

    public PlayerPreparedListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        // Mode 0 comes from the custom-ringtone path and mode 1 from the fallback; both run the
        // same check.
        switch (mode) {
            case 0: {
                MediaPlayer p = RingtonePlayer.player;
                // If stop() ran or another player took its place before preparation ended, the
                // stale player is not started.
                if (p == mediaPlayer) {
                    mediaPlayer.start();
                }
                break;
            }

            default: {
                MediaPlayer p = RingtonePlayer.player;
                if (p == mediaPlayer) {
                    mediaPlayer.start();
                }
                break;
            }

        }
    }
}
