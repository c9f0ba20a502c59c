/*
 * Applies a new SubscriptionState to the settings screen. It logs the value, then sets a display
 * state holding the new subscription, the existing sections (empty if nothing was displayed yet)
 * and the banner config read again from the settings store.
 */
package settings.vm

import app.settings.ui.DisplayState
import app.settings.ui.SubscriptionState
import logging.AppLog
import revive.app.feature.settings.ui.vm.SettingsViewModel

class SubscriptionStateCollector(
    private val viewModel: SettingsViewModel,
) {
    suspend operator fun invoke(subscriptionState: SubscriptionState) {
        AppLog.logger.info("subscriptionState: $subscriptionState")
        viewModel.setState {
            val sections = when (this) {
                is DisplayState.EmptyDisplayState -> emptyList()
                is DisplayState.DisplaySettings -> this.sections
            }

            DisplayState.DisplaySettings(
                subscriptionState = subscriptionState,
                sections = sections,
                bannerConfig = viewModel.settingsStore.getBannerConfig()
            )
        }
    }
}
