// Stand-in for the data-transport library's schedule callback.
package callback;

public interface TransportCallback {
}
