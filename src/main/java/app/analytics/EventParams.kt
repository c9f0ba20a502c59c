package app.analytics

/** An event's parameters as the trackers take them: the entries whose value is null dropped. */
fun toEventParams(params: Map<String, Any?>): Map<String, Any?> = params.filterValues { it != null }
