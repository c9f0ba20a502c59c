/*
 * Adapts Play update results into the statuses the home screen handles. The listener classes
 * forward onResult to the flow wrappers they hold through Kotlin delegation and add no behaviour
 * of their own.
 */
package app.update.status

import app.update.CompleteUpdateFunction
import app.update.ExpiryTimerFunction
import app.update.ImmediateUpdateFailure
import app.update.ImmediateUpdateSuccess
import app.update.UpdateStatus
import com.google.android.play.core.ktx.AppUpdateResult

/** An optional update: starting it runs [success]; [failure] is the background download. */
class AvailableUpdateStatus(
    val success: ImmediateUpdateSuccess,
    val failure: ImmediateUpdateFailure,
) : UpdateStatus.UpdateListener by success

class ExpiringUpdateStatus(val timer: ExpiryTimerFunction) : UpdateStatus.UpdateListener by timer

class DownloadedUpdateStatus(private val state: AppUpdateResult.Downloaded) : UpdateStatus.UpdateInstaller {

    /**
     * Each call builds a new completion function that only captures the downloaded state.
     */
    override suspend fun fetch(): Any = CompleteUpdateFunction(state)
}

class FailedUpdateStatus(private val state: AppUpdateResult.InProgress) : UpdateStatus.UpdateCodeProvider {

    override fun getCode(): Int = state.installState.installStatus()
}
