// Stand-in for Play's in-app update service, which can't be reached from this build: it answers
// every request as a device without the Play Store would, "API not available", so the home screen
// reads it as "no update".
package stubs.playupdate

import android.app.Activity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.common.IntentSenderForResultStarter
import com.google.android.play.core.install.InstallException
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.InstallErrorCode

class NoUpdateAppUpdateManager : AppUpdateManager {

    private fun <T> unavailable(): Task<T> =
        Tasks.forException(InstallException(InstallErrorCode.ERROR_API_NOT_AVAILABLE))

    override fun getAppUpdateInfo(): Task<AppUpdateInfo> = unavailable()

    override fun completeUpdate(): Task<Void> = unavailable()

    override fun startUpdateFlow(info: AppUpdateInfo, activity: Activity, options: AppUpdateOptions): Task<Int> =
        unavailable()

    /**
     * Listeners are dropped here, so none is ever called, unlike Play's manager, which calls them
     * on each install state change.
     */
    override fun registerListener(listener: InstallStateUpdatedListener) = Unit

    override fun unregisterListener(listener: InstallStateUpdatedListener) = Unit

    /**
     * Every overload returns false, meaning no update flow was started, where Play's manager
     * returns true once it launches the flow.
     */
    override fun startUpdateFlowForResult(
        info: AppUpdateInfo,
        launcher: ActivityResultLauncher<IntentSenderRequest>,
        options: AppUpdateOptions,
    ): Boolean = false

    override fun startUpdateFlowForResult(info: AppUpdateInfo, type: Int, activity: Activity, requestCode: Int): Boolean =
        false

    override fun startUpdateFlowForResult(
        info: AppUpdateInfo,
        type: Int,
        starter: IntentSenderForResultStarter,
        requestCode: Int,
    ): Boolean = false

    override fun startUpdateFlowForResult(
        info: AppUpdateInfo,
        activity: Activity,
        options: AppUpdateOptions,
        requestCode: Int,
    ): Boolean = false

    override fun startUpdateFlowForResult(
        info: AppUpdateInfo,
        starter: IntentSenderForResultStarter,
        options: AppUpdateOptions,
        requestCode: Int,
    ): Boolean = false
}
