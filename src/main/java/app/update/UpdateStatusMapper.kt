package app.update

import app.update.status.AvailableUpdateStatus
import app.update.status.DownloadedUpdateStatus
import app.update.status.ExpiringUpdateStatus
import app.update.status.FailedUpdateStatus
import kotlinx.coroutines.flow.FlowCollector

class UpdateStatusMapper<T>(
    private val collector: FlowCollector<UpdateStatus>,
    private val manager: InAppUpdateManager,
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // A value that isn't an id.g_2 throws ClassCastException here.
        val state = value as id.g_2
        // New callbacks are built for each emitted value.
        UpdateSuccessCallback(manager).let { success ->
            UpdateFailureCallback(manager).let { failure ->
                CompleteUpdateFunction.let { completer ->
                    collector.emit(
                        when (state) {
                            // Emitted as NotAvailable with a message, so it always carries a
                            // non-null error.
                            id.g_2.d_2 -> UpdateStatus.NotAvailable(
                                Exception("Current version is the latest")
                            )

                            is id.g_2.a_2 -> state.b.let { info ->
                                when {

                                    // && binds tighter than ||, so this means info.a == 3 or
                                    // (info.a(...) non-null and info.c >= 4). This check runs
                                    // before the Available branch, so Expiring takes priority.
                                    info.a == 3 ||
                                        info.a(ed.c_2.c(1)) != null
                                                && info.c >= 4 -> ExpiringUpdateStatus(
                                        timer = ExpiryTimerFunction(success, state),
                                    )

                                    else -> AvailableUpdateStatus(
                                        success = ImmediateUpdateSuccess(success, state),
                                        failure = ImmediateUpdateFailure(failure, state),
                                    )
                                }
                            }

                            is id.g_2.b_2 -> DownloadedUpdateStatus(state)
                            is id.g_2.c_2 -> FailedUpdateStatus(state)
                        }
                    )
                }
            }
        }
    }

}
