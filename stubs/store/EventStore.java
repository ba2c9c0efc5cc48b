// Stand-in for the data-transport library's event store, kept in memory.
package store;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import transport.TransportEvent;
import transport.TransportRoute;

public class EventStore {
    public final Map<TransportRoute, List<TransportEvent>> events = new LinkedHashMap<>();

    public synchronized void runCriticalSection(Runnable task) {
        task.run();
    }

    public synchronized void persist(TransportRoute route, TransportEvent event) {
        events.computeIfAbsent(route, r -> new ArrayList<>()).add(event);
    }
}
