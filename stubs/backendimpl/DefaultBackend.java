// Stand-in for the data-transport library's backend: it adds the device's metadata to an event.
package backendimpl;

import android.os.Build;
import java.util.HashMap;
import java.util.Map;
import transport.TransportEvent;

public class DefaultBackend {
    public TransportEvent decorate(TransportEvent event) {
        Map<String, String> metadata = new HashMap<>(event.metadata);
        metadata.put("sdk-version", String.valueOf(Build.VERSION.SDK_INT));
        // This stub adds just two keys; the data-transport backend adds many more.
        metadata.put("model", Build.MODEL);
        return new TransportEvent(event.payload, metadata);
    }
}
