package tracking

class SetUserIdTask(
    private val caller: TrackingClient,
    private val target: TrackingClient,
    private val userId: String?,
) : Runnable {
    override fun run() {
        if (caller.isReady("setUserId()")) target.userId = userId
    }
}
