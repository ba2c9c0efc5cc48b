// Stand-in for the media library's fallback channel factory: one unpaired UDP channel, no further fallback.
package rtp;

import datasource.DataRequest;
import datasource.SourceException;

public class FallbackChannelFactory implements ChannelFactory {
    @Override
    public DataChannel openChannel(int trackId) throws SourceException {
        UdpDataChannel channel = new UdpDataChannel();
        channel.source.open(new DataRequest(0));
        return channel;
    }

    @Override
    public ChannelFactory fallbackFactory() {
        return null;
    }
}
