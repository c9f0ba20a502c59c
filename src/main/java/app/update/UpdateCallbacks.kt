package app.update

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.ktx.AppUpdateResult

/** Starts the update flow of an available update with the given type. */
open class UpdateFlowCallback(
    private val manager: UpdateManager,
    private val type: Int,
) : (AppUpdateResult.Available, ActivityResultLauncher<IntentSenderRequest>) -> Boolean {

    override fun invoke(state: AppUpdateResult.Available, host: ActivityResultLauncher<IntentSenderRequest>): Boolean =
        manager.appUpdateManager.startUpdateFlowForResult(state.updateInfo, host, AppUpdateOptions.defaultOptions(type))
}

/** Accepting an update installs it at once. */
class UpdateSuccessCallback(manager: UpdateManager) : UpdateFlowCallback(manager, AppUpdateType.IMMEDIATE)

/** Where the immediate flow is declined, the update downloads in the background. */
class UpdateFailureCallback(manager: UpdateManager) : UpdateFlowCallback(manager, AppUpdateType.FLEXIBLE)

class ImmediateUpdateSuccess(
    private val success: UpdateSuccessCallback,
    private val state: AppUpdateResult.Available,
) : UpdateStatus.UpdateSuccessListener {

    override fun onResult(host: ActivityResultLauncher<IntentSenderRequest>) {
        success(state, host)
    }
}

class ImmediateUpdateFailure(
    private val failure: UpdateFailureCallback,
    private val state: AppUpdateResult.Available,
) : UpdateStatus.UpdateFailureListener {

    override fun onResult(host: ActivityResultLauncher<IntentSenderRequest>) {
        failure(state, host)
    }
}

/** An update that has waited too long or is required: only the immediate flow is offered. */
class ExpiryTimerFunction(
    private val success: UpdateSuccessCallback,
    private val state: AppUpdateResult.Available,
) : UpdateStatus.UpdateListener {

    override fun onResult(host: ActivityResultLauncher<IntentSenderRequest>) {
        success(state, host)
    }
}
