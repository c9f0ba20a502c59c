package params

/**
 * The event parameters without the entries whose value is null, keyed as the senders take them.
 */
fun Map<String, Any?>.sanitize(): Map<String?, Any> = buildMap {
    for ((key, value) in this@sanitize) if (value != null) put(key, value)
}
