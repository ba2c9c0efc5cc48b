/*
 * Wraps a local port in a DataRequest, passing the number through unchanged.
 */
package app.support;

import datasource.DataRequest;

/** Requests for RTP data channels. */
public final class ChannelRequests {
    /** A request for a channel on this local port; 0 lets the system choose. */
    public static DataRequest create(int port) {
        return new DataRequest(port);
    }
}
