package app.update

import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.ktx.AppUpdateResult
import kotlinx.coroutines.flow.FlowCollector

/** Play's in-app update client and the mapping of its results to the home screen's statuses. */
class UpdateManager(val appUpdateManager: AppUpdateManager) {

    suspend fun toUpdateStatus(result: AppUpdateResult): UpdateStatus {
        var status: UpdateStatus? = null
        UpdateStatusMapper<AppUpdateResult>(FlowCollector { status = it }, this).emit(result)
        return status!!
    }
}
