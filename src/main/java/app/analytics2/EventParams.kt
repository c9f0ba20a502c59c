package app.analytics2

/** The event's parameters without the unset (null) ones. */
fun Map<String, Any?>.toEventParams(): Map<String, Any?> = filterValues { it != null }
