// Stand-in for the data-transport library's schedule callback.
package callback;

public interface TransportCallback {
    /** Called once the event is scheduled, with null, or with the failure. */
    void onSchedule(Exception error);
}
