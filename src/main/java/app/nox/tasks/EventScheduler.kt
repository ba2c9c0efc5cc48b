/*
 * Holds the backend map and the event store that tasks read. LOGGER is static, so a handler added
 * to it sees log records from every scheduler.
 */
package app.nox.tasks

import backendimpl.DefaultBackend
import java.util.logging.Logger
import store.EventStore

/** Schedules transport events: the backends by name, and the store whose critical section persists them. */
class EventScheduler(@JvmField val backendRegistry: Map<String, DefaultBackend>, @JvmField val guard: EventStore) {
    companion object {
        @JvmField
        val LOGGER: Logger = Logger.getLogger("EventScheduler")
    }
}
