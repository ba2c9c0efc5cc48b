/*
 * Both kinds run the same way: run stops the one shared RingtonePlayer, whatever kind holds.
 */
package tasks;

import app.notify.RingtonePlayer;

/** The ringtone's 45 s timeout: kind 2 for the bundled ringtone, kind 3 for the system one. */
public final class DelayedTask implements Runnable {
    public final int kind;

    public DelayedTask(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        RingtonePlayer.INSTANCE.stop();
    }
}
