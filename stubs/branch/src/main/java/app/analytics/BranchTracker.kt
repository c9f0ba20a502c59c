package app.analytics

import android.content.Context
import common.TrackerProperties
import stubs.analytics.EventLog

/**
 * Stand-in for the Branch attribution tracker (its SDK is not served here): events, the user id and
 * user properties are kept in memory, and nothing is sent.
 */
class BranchTracker(context: Context) : EventTracker {
    val logger = TrackerProperties(context, BranchTracker::class.java.name)
    val log = EventLog()
    var userId: String? = null
        private set
    val userProperties = mutableMapOf<String, Any?>()

    override fun setUserId(userId: String): BranchTracker {
        this.userId = userId
        return this
    }

    override fun setUserProperty(value: Any?, name: String): BranchTracker {
        userProperties[name] = value
        return this
    }

    override fun logEvent(name: String, params: Map<String, Any?>): BranchTracker {
        log.send(name, params + logger.values)
        return this
    }
}
