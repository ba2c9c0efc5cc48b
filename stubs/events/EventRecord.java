// Stand-in for a data-transport library message type that the encoder registry knows.
package events;

public class EventRecord {
}
