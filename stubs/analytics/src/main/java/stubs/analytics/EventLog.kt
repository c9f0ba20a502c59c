package stubs.analytics

import events.ExternalEventSender
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Stand-in for the analytics services that are not served here (the tracking client's backend,
 * Branch, the external event receiver): it keeps every event in memory, in order, and sends nothing.
 */
class EventLog : ExternalEventSender {

    data class Event(val name: String, val params: Map<String, Any?>)

    private val recorded = CopyOnWriteArrayList<Event>()

    val events: List<Event>
        get() = recorded.toList()

    override fun send(name: String, params: Map<String, Any?>) {
        recorded += Event(name, params)
    }
}
