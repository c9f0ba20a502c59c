package tracking

import java.util.UUID

/**
 * Gives the target client a new random device id, so it no longer equals the user id.
 */
class RegenerateDeviceIdTask(
    private val caller: TrackingClient,
    private val target: TrackingClient,
) : Runnable {
    override fun run() {
        if (caller.isReady("regenerateDeviceId()")) target.deviceId = UUID.randomUUID().toString() + "R"
    }
}
