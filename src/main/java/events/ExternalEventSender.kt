package events

/**
 * Receives every analytics event in a form outside the analytics SDKs.
 */
interface ExternalEventSender {
    fun send(name: String, params: Map<String, Any?>)
}
