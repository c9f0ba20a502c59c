/*
 * Reacts to each emitted update status. Required and Optional both log a popup event with
 * isShouldUpdate = true and set a matching view effect, in opposite order. Downloaded only sets an
 * effect, while NotAvailable and InProgress are only logged.
 */
package app.home.screen

import kotlinx.coroutines.flow.FlowCollector
import logging.AppLog
import revive.app.feature.home.presentation.HomeViewModel
import app.update.UpdateStatus

internal class UpdateStatusCollector(
    private val viewModel: HomeViewModel
) : FlowCollector<UpdateStatus> {
    override suspend fun emit(value: UpdateStatus) {
        when (value) {
            is UpdateStatus.NotAvailable -> AppLog.d(value.error, "UpdateStatus.NotAvailable")

            is UpdateStatus.Required -> {
                AppLog.e("UpdateStatus.Required")
                viewModel.analytics.logUpdatePopupTapped(
                    isShouldUpdate = true
                )
                viewModel.setEffect(RequiredUpdateEffect(value))
            }

            is UpdateStatus.Downloaded -> {
                AppLog.e("UpdateStatus.Downloaded")
                viewModel.setEffect(DownloadedUpdateEffect(value))
            }

            is UpdateStatus.Optional -> {
                AppLog.e("UpdateStatus.Optional")
                viewModel.setEffect(OptionalUpdateEffect(value))
                // Optional reports isShouldUpdate = true, the same value as Required.
                viewModel.analytics.logUpdatePopupTapped(
                    isShouldUpdate = true
                )
            }

            is UpdateStatus.InProgress -> AppLog.e("UpdateStatus.InProgress: ${value.getCode()}")
        }
    }
}
