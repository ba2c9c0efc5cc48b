// Stand-in for the SNTP time library: asks an SNTP server for this clock's offset.
// The server is a setting: system properties nox.sntp.host and nox.sntp.port.
package timesync;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.ByteBuffer;

public final class NetworkTime {
    public static final Object loadLock = new Object();
    public static final Object valueLock = new Object();
    public static boolean initialized;
    public static long offsetMs;

    /** Seconds from 1900 (NTP's epoch) to 1970. */
    static final long EPOCH_OFFSET = 2208988800L;

    public static long queryOffset() {
        String host = System.getProperty("nox.sntp.host", "time.android.com");
        int port = Integer.getInteger("nox.sntp.port", 123);
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setSoTimeout(5000);
            byte[] request = new byte[48];
            request[0] = 0x23; // version 4, client mode
            long sent = System.currentTimeMillis();
            writeTimestamp(request, 40, sent);
            socket.connect(InetAddress.getByName(host), port);
            socket.send(new DatagramPacket(request, 48));
            byte[] reply = new byte[48];
            socket.receive(new DatagramPacket(reply, 48));
            long received = System.currentTimeMillis();
            if ((reply[0] & 7) != 4 || reply[1] == 0) {
                throw new IOException("Not an SNTP server reply");
            }
            long serverReceived = readTimestamp(reply, 32);
            long serverSent = readTimestamp(reply, 40);
            return ((serverReceived - sent) + (serverSent - received)) / 2;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static long readTimestamp(byte[] data, int offset) {
        ByteBuffer buffer = ByteBuffer.wrap(data, offset, 8);
        long seconds = buffer.getInt() & 0xFFFFFFFFL;
        long fraction = buffer.getInt() & 0xFFFFFFFFL;
        return (seconds - EPOCH_OFFSET) * 1000 + fraction * 1000 / 0x100000000L;
    }

    static void writeTimestamp(byte[] data, int offset, long millis) {
        ByteBuffer buffer = ByteBuffer.wrap(data, offset, 8);
        buffer.putInt((int) (millis / 1000 + EPOCH_OFFSET));
        buffer.putInt((int) ((millis % 1000) * 0x100000000L / 1000));
    }
}
