// A small SNTP server on this machine (loopback), standing in for the time server in tests and tries.
// It answers with its own clock moved by offsetMs.
package timesync;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public final class SntpResponder implements AutoCloseable {
    public final DatagramSocket socket;
    public final long offsetMs;
    public volatile int answered;

    public SntpResponder(long offsetMs) throws IOException {
        this.offsetMs = offsetMs;
        socket = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(this::serve, "sntp-responder");
        thread.setDaemon(true);
        thread.start();
    }

    public int port() {
        return socket.getLocalPort();
    }

    private void serve() {
        byte[] buffer = new byte[48];
        while (!socket.isClosed()) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, 48);
                socket.receive(packet);
                long now = System.currentTimeMillis() + offsetMs;
                byte[] reply = new byte[48];
                reply[0] = 0x24; // version 4, server mode
                reply[1] = 1; // stratum
                System.arraycopy(buffer, 40, reply, 24, 8);
                // The receive and transmit timestamps get the same instant, so this reply shows no
                // processing time inside the server, unlike a real SNTP server, which stamps each
                // one when it happens.
                NetworkTime.writeTimestamp(reply, 32, now);
                NetworkTime.writeTimestamp(reply, 40, now);
                // Counted before the reply leaves, so a caller that has its answer sees the count.
                answered++;
                socket.send(new DatagramPacket(reply, 48, packet.getSocketAddress()));
            } catch (IOException e) {
                return;
            }
        }
    }

    @Override
    public void close() {
        socket.close();
    }
}
