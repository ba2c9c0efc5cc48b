/*
 * Closes a data channel quietly: a null channel is a no-op and an IOException is swallowed, but
 * runtime exceptions still propagate.
 */
package app.support;

import java.io.IOException;

import rtp.DataChannel;

public final class Cleanup {
    /** Closes the channel, if any, ignoring a failure to close. */
    public static void close(DataChannel channel) {
        if (channel == null) {
            return;
        }
        try {
            channel.close();
        } catch (IOException ignored) {
        }
    }
}
