/*
 * Erases user data through the view model's repository and reports the outcome as an effect.
 * Success sets EraseDataSucceeded; failure is logged, reported to analytics, then sets
 * EraseDataFailed.
 */
package settings.vm

import app.settings.data.SettingsRepositoryImpl
import app.settings.ui.EraseDataFailed
import app.settings.ui.EraseDataSucceeded
import logging.AppLog
import revive.app.feature.settings.ui.vm.SettingsViewModel

internal class EraseDataCoroutine(
    private val viewModel: SettingsViewModel,
) {
    /**
     * The repository must be a SettingsRepositoryImpl, or the cast throws before any effect is
     * set.
     */
    suspend operator fun invoke() {
        (viewModel.legalRepository as SettingsRepositoryImpl).removeUserData()
            .onSuccess {
                viewModel.setEffect { EraseDataSucceeded }
            }.onFailure {
                AppLog.logger.error(it, "can't erase data")
                viewModel.analytics.logGeneralError(it)
                viewModel.setEffect { EraseDataFailed }
            }
    }
}
