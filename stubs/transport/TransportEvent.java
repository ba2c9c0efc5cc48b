// Stand-in for the data-transport library's event: a payload and its metadata.
package transport;

import java.util.Map;

public class TransportEvent {
    public final String payload;
    public final Map<String, String> metadata;

    public TransportEvent(String payload, Map<String, String> metadata) {
        this.payload = payload;
        this.metadata = metadata;
    }
}
