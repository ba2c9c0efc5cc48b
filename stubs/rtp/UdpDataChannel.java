// Stand-in for the media library's UDP data channel: a real UDP socket on this machine.
package rtp;

import datasource.DataRequest;
import datasource.SourceException;
import java.net.DatagramSocket;
import java.net.SocketException;

public class UdpDataChannel implements DataChannel {
    public final Source source = new Source();
    public UdpDataChannel paired;

    @Override
    public int localPort() {
        return source.socket == null ? -1 : source.socket.getLocalPort();
    }

    @Override
    public void close() {
        if (source.socket != null) {
            source.socket.close();
        }
    }

    public static class Source {
        public DatagramSocket socket;

        public void open(DataRequest request) throws SourceException {
            try {
                socket = new DatagramSocket(request.port);
            } catch (SocketException e) {
                throw new SourceException("Cannot open UDP port " + request.port, e);
            }
        }
    }
}
