/*
 * Adapts a flow of Play Core AppUpdateResult values into UpdateStatus values for a downstream
 * collector. Each upstream value is cast and wrapped with success and failure callbacks built from
 * the shared UpdateManager. It is then mapped by result kind: no update, available (split into
 * expiring or ordinary), downloaded, or in progress. Each upstream value produces one emission
 * downstream.
 */
package app.update

import app.update.status.AvailableUpdateStatus
import app.update.status.DownloadedUpdateStatus
import app.update.status.ExpiringUpdateStatus
import app.update.status.FailedUpdateStatus
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.android.play.core.ktx.AppUpdateResult
import kotlinx.coroutines.flow.FlowCollector

class UpdateStatusMapper<T>(
    private val collector: FlowCollector<UpdateStatus>,
    private val manager: UpdateManager,
) : FlowCollector<T> {

    /**
     * An Available result with immediate updates allowed and priority 5 becomes
     * ExpiringUpdateStatus. The same result with priority 3 and no update in progress becomes
     * AvailableUpdateStatus.
     */
    override suspend fun emit(value: T) {
        // A value that isn't an AppUpdateResult throws ClassCastException here.
        val state = value as AppUpdateResult
        // The callbacks are created anew on every emit, so nothing carries over between values
        // except the shared manager.
        UpdateSuccessCallback(manager).let { success ->
            UpdateFailureCallback(manager).let { failure ->
                CompleteUpdateFunction.let { completer ->
                    collector.emit(
                        when (state) {
                            // NotAvailable here always carries an exception, so downstream
                            // receives a non-null error for this case.
                            AppUpdateResult.NotAvailable -> UpdateStatus.NotAvailable(
                                Exception("Current version is the latest")
                            )

                            is AppUpdateResult.Available -> state.updateInfo.let { info ->
                                when {

                                    // && binds tighter than ||, so this means an update already in
                                    // progress, or (immediate allowed and priority >= 4). This check runs
                                    // before the Available branch, so Expiring takes priority.
                                    info.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS ||
                                        info.isUpdateTypeAllowed(AppUpdateOptions.defaultOptions(AppUpdateType.IMMEDIATE))
                                                && info.updatePriority() >= 4 -> ExpiringUpdateStatus(
                                        timer = ExpiryTimerFunction(success, state),
                                    )

                                    else -> AvailableUpdateStatus(
                                        success = ImmediateUpdateSuccess(success, state),
                                        failure = ImmediateUpdateFailure(failure, state),
                                    )
                                }
                            }

                            is AppUpdateResult.Downloaded -> DownloadedUpdateStatus(state)
                            is AppUpdateResult.InProgress -> FailedUpdateStatus(state)
                        }
                    )
                }
            }
        }
    }

}
