package tracking

/**
 * The shared tracking clients, one per instance key; callers lock this class while they look one up
 * or add one.
 */
object TrackingClients {
    @JvmField
    val instances = HashMap<String, TrackingClient>()
}
