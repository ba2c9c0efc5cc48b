/*
 * Plays a looping ringtone through one static MediaPlayer, first from a packaged raw resource and,
 * if setting that up throws, from the system default ringtone. Preparation is asynchronous:
 * PlayerPreparedListener starts playback when ready, and a DelayedTask is posted to the
 * main-thread handler 45 seconds later. stop() cancels that task and releases the player. start
 * and stop are synchronized on the instance, so setup and teardown of the shared static player
 * never interleave.
 */
package app.notify;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import tasks.DelayedTask;

public final class RingtonePlayer {

    public static final RingtonePlayer INSTANCE = new RingtonePlayer();

    /**
     * Non-null while a ringtone is preparing or playing; start() returns early then, so repeated
     * calls don't stack players.
     */
    public static MediaPlayer player;

    public static final Handler handler =
            new Handler(Looper.getMainLooper());
    /**
     * Kept so stop() can cancel the pending delayed task; null when none is scheduled.
     */
    public static Runnable timeoutTask;

    public synchronized void start(Context context) {

        if (player != null)
            return;

        // Try custom resource
        try {

            Uri customUri;

            try {

                // Uri.parse does not check that the resource exists, so a missing file only shows
                // up at setDataSource and is handled by the outer catch.
                customUri =
                        Uri.parse("android.resource://" + context.getPackageName() + "/raw/nox_ringtone");

            } catch (Throwable parseError) {

                // Resource URI unusable: use the user's ringtone, then the default ringtone, then the notification sound
                customUri =
                        RingtoneManager.getActualDefaultRingtoneUri(
                                context,
                                RingtoneManager.TYPE_RINGTONE);

                // Order tried: the user's ringtone, then the default ringtone URI, then the
                // notification sound.
                if (customUri == null) {

                    customUri =
                            RingtoneManager.getDefaultUri(
                                    RingtoneManager.TYPE_RINGTONE);

                    if (customUri == null) {

                        customUri =
                                RingtoneManager.getDefaultUri(
                                        RingtoneManager.TYPE_NOTIFICATION);

                        // Returns with no player created, so player stays null and a later start()
                        // can try again.
                        if (customUri == null)
                            return;
                    }
                }
            }

            MediaPlayer customPlayer =
                    new MediaPlayer();

            // Published at once, so stop() in the catch releases it if a step below throws, and the
            // prepared listener's identity check matches this instance.
            player = customPlayer;

            customPlayer.setDataSource(context, customUri);

            customPlayer.setAudioAttributes(
                    new AudioAttributes.Builder()
                            .setUsage(
                                    AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                            .setContentType(
                                    AudioAttributes.CONTENT_TYPE_SONIFICATION)
                            .build());

            // Looping keeps the sound repeating until stop() or the delayed task runs.
            customPlayer.setLooping(true);

            customPlayer.setOnPreparedListener(
                    new PlayerPreparedListener(0));

            // Returns at once; playback begins in the prepared listener, not here.
            customPlayer.prepareAsync();

            timeoutTask =
                    new DelayedTask(2);

            // 45_000 ms is 45 seconds after preparation was requested.
            handler.postDelayed(
                    timeoutTask,
                    45_000);

            return;

        } catch (Throwable t) {

            Log.w(
                    "CALL_RINGTONE",
                    "start failed (will retry with system ringtone)",
                    t
            );

            // Releases the half-built custom player and clears player before the fallback builds
            // its own.
            stop();
        }

        // fallback to system ringtone
        try {

            // The fallback tries only the default ringtone URI, with no notification-sound step.
            Uri fallbackUri =
                    RingtoneManager.getDefaultUri(
                            RingtoneManager.TYPE_RINGTONE);

            if (fallbackUri == null)
                return;

            MediaPlayer fallback =
                    new MediaPlayer();

            // Published at once for the same reasons as the custom player.
            player = fallback;

            fallback.setDataSource(
                    context,
                    fallbackUri);

            fallback.setAudioAttributes(
                    new AudioAttributes.Builder()
                            .setUsage(
                                    AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                            .setContentType(
                                    AudioAttributes.CONTENT_TYPE_SONIFICATION)
                            .build());

            fallback.setLooping(true);

            fallback.setOnPreparedListener(
                    new PlayerPreparedListener(1));

            fallback.prepareAsync();

            timeoutTask =
                    new DelayedTask(3);

            handler.postDelayed(
                    timeoutTask,
                    45_000);

        } catch (Throwable t) {

            Log.w(
                    "CALL_RINGTONE",
                    "fallback ringtone also failed",
                    t
            );

            // After both attempts fail, no player is left, so a later start() can retry from the
            // beginning.
            stop();
        }
    }

    public synchronized void stop() {

        // The pending delayed task is cancelled first, so it cannot run after this stop.
        Runnable t = timeoutTask;

        if (t != null)
            handler.removeCallbacks(t);

        timeoutTask = null;

        MediaPlayer p = player;

        if (p != null) {

            try {

                // A player that is still preparing is not playing, so it skips straight to
                // release.
                if (p.isPlaying())
                    p.stop();

            } catch (Throwable ignored) {
            }

            // Runs even if stopping threw, since that error is swallowed above.
            try {
                p.release();
            } catch (Throwable ignored) {
            }
        }

        // Cleared even if release threw, so start() is never blocked by a dead player.
        player = null;
    }
}
