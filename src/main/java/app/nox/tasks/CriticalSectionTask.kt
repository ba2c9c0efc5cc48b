/*
 * A Runnable that writes one transport event to the EventStore held by its scheduler, filed under
 * the given route; run does nothing else.
 */
package app.nox.tasks

import transport.TransportEvent
import transport.TransportRoute

/** Run inside the event store's critical section: persists the event for its route. */
class CriticalSectionTask(@JvmField val scheduler: EventScheduler, @JvmField val route: TransportRoute, @JvmField val event: TransportEvent, @JvmField val kind: Int) : Runnable {
    override fun run() {
        scheduler.guard.persist(route, event)
    }
}
