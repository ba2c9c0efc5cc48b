// Stand-in for the data-transport library's route: the backend an event goes through.
package transport;

public class TransportRoute {
    public final String backendName;

    public TransportRoute(String backendName) {
        this.backendName = backendName;
    }
}
