/*
 * Runs a scripted session against MainActivity. main packs the command-line calls into a system
 * property and hands control to JUnit, whose Robolectric runner creates Launcher and calls start,
 * which reads that property back. For each call, start builds a method name and an argument map
 * and waits on the main looper for the reply. It then prints the active notifications, the
 * window's secure flag and whether RingtonePlayer's shared player is playing. The exit code is 0
 * only if that single run finished without failure.
 */
package app.nox.messenger;

import android.app.Notification;
import android.app.NotificationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcelable;
import android.service.notification.StatusBarNotification;
import android.view.WindowManager;

import app.notify.RingtonePlayer;
import channel.MethodResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as its host would: Robolectric launches MainActivity, and each argument is one
 * channel call, "method;key=value;...", delivered in order. After each it prints the reply and what
 * the app shows. Not a test: it runs under JUnit only because that is how Robolectric starts.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    public static void main(String[] args) {
        // Robolectric reads this when it loads Android, so it must be set before JUnit starts.
        // With false, Robolectric instruments the Android classes at run time instead of using
        // pre-instrumented jars.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // JUnit builds the test instance itself, so this property is how the arguments reach
        // start; an argument containing a newline would become two calls.
        System.setProperty("nox.calls", String.join("\n", args));
        Result result = JUnitCore.runClasses(Launcher.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The host's part: Robolectric plays no audio file, so it is told the bundled ringtone's length.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, Uri.parse("android.resource://app.nox.messenger/raw/nox_ringtone")),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        NotificationManager manager = activity.getSystemService(NotificationManager.class);
        for (String call : System.getProperty("nox.calls").split("\n")) {
            // No arguments at all join to an empty string, which lands here and is skipped.
            if (call.isEmpty()) {
                continue;
            }
            String[] parts = call.split(";");
            Map<String, Object> arguments = new HashMap<>();
            for (int i = 1; i < parts.length; i++) {
                // Limit 2 keeps later '=' signs in the value, so "a=b=c" maps a to "b=c"; every
                // part after the method must contain '=', because pair[1] is always read.
                String[] pair = parts[i].split("=", 2);
                // Only the exact texts true and false become Booleans; "42" stays a string.
                boolean flag = pair[1].equals("true") || pair[1].equals("false");
                arguments.put(pair[0], flag ? (Object) Boolean.valueOf(pair[1]) : pair[1]);
            }
            String[] reply = new String[1];
            activity.onMethodCall(parts[0], arguments, new MethodResult() {
                @Override
                public void success(Object value) {
                    reply[0] = "success(" + value + ")";
                }

                @Override
                public void notImplemented() {
                    reply[0] = "not implemented";
                }
            });
            // Waits up to 20000 ms in 10 ms steps, idling the main looper each time so work the
            // app posted there runs; if no reply comes, null is printed.
            for (int waited = 0; reply[0] == null && waited < 20000; waited += 10) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // One more idle runs what the app posted after replying, before the state is read.
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("> " + parts[0] + " " + arguments + "\n  reply: " + reply[0]);
            for (StatusBarNotification posted : manager.getActiveNotifications()) {
                Bundle extras = posted.getNotification().extras;
                List<CharSequence> messages = new ArrayList<>();
                // MessagingStyle keeps each message as a bundle with its text under "text"; other
                // styles have no such array, hence the null check.
                Parcelable[] bundles = extras.getParcelableArray(Notification.EXTRA_MESSAGES);
                for (int i = 0; bundles != null && i < bundles.length; i++) {
                    messages.add(((Bundle) bundles[i]).getCharSequence("text"));
                }
                System.out.println("  notification " + posted.getId() + " on " + posted.getNotification().getChannelId()
                        + ": " + extras.getCharSequence(Notification.EXTRA_TITLE) + " / " + extras.getCharSequence(Notification.EXTRA_TEXT)
                        + (messages.isEmpty() ? "" : " " + messages));
            }
            boolean secure = (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0;
            boolean ringing = RingtonePlayer.player != null && RingtonePlayer.player.isPlaying();
            System.out.println("  secure window: " + secure + ", ringtone playing: " + ringing);
        }
    }
}
