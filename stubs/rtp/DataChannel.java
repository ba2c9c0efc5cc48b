// Stand-in for the media library's RTP data channel.
package rtp;

import java.io.Closeable;

public interface DataChannel extends Closeable {
    int localPort();
}
