package app.analytics

/**
 * One destination of analytics events. The trackers implement setUserId, setUserProperty and
 * logEvent; the sender lists implement identify, setProperty and track. Each member of one set
 * calls its twin of the other by default, so an implementation overrides one of the two sets.
 */
interface EventTracker {
    fun setUserId(userId: String): EventTracker = identify(userId)

    fun setUserProperty(value: Any?, name: String): EventTracker = setProperty(value, name)

    fun logEvent(name: String, params: Map<String, Any?>): EventTracker =
        track(name, params.mapKeys<String, Any?, String?> { it.key })

    /** [logEvent] without the parameters whose value is null. */
    fun log(name: String, params: Map<String, Any?>): EventTracker = logEvent(name, toEventParams(params))

    fun identify(userId: String): EventTracker = setUserId(userId)

    fun setProperty(data: Any?, eventName: String?): EventTracker =
        setUserProperty(data, eventName.orEmpty())

    // A null name becomes blank, which the trackers drop; entries with a null key are dropped.
    fun track(eventName: String?, data: Map<String?, *>?): EventTracker = logEvent(
        eventName.orEmpty(),
        buildMap { data?.forEach { (key, value) -> if (key != null) put(key, value) } },
    )
}
