package app.analytics

import android.content.Context
import common.TrackerProperties
import events.ExternalEventSender

/**
 * Hands every event to the external sender, with this tracker's properties added like the other
 * trackers do. User ids and properties are not sent.
 */
class ExternalEventTracker(
    context: Context,
    private val sender: ExternalEventSender,
) : EventTracker {
    val logger = TrackerProperties(context, ExternalEventTracker::class.java.name)

    override fun setUserId(userId: String) = this

    override fun setUserProperty(value: Any?, name: String) = this

    override fun logEvent(name: String, params: Map<String, Any?>): ExternalEventTracker {
        sender.send(name, params + logger.values)
        return this
    }
}
