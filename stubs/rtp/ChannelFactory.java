// Stand-in for the media library's RTP data-channel factory.
package rtp;

import datasource.SourceException;

public interface ChannelFactory {
    DataChannel openChannel(int trackId) throws SourceException;

    ChannelFactory fallbackFactory();
}
