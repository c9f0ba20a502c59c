/*
 * Rebuilds the whole settings screen state inside the view model's setState lambda. The current
 * subscription state is carried over, falling back to NotSubscribed when nothing has been
 * displayed yet. The section list is recreated from fixed entries, and the banner config is read
 * again from the settings store. SubscriptionStateCollector does the reverse, keeping the sections
 * and replacing only the subscription state.
 */
package settings.vm

import app.settings.data.Section
import app.settings.data.SectionItem
import app.settings.ui.DisplayState
import app.settings.ui.SubscriptionState
import app.settings.ui.SupportEvent
import kotlinx.coroutines.CoroutineScope
import logging.AppLog
import revive.app.feature.settings.R
import revive.app.feature.settings.ui.vm.SettingsViewModel

class SettingsStateRefresher(
    private val viewModel: SettingsViewModel,
) {
    suspend operator fun invoke(source: CoroutineScope) {
        // The lambda gets the current DisplayState as this and returns a DisplaySettings, so the
        // result is never an EmptyDisplayState.
        viewModel.setState {
            // With no else branch, this when must cover every DisplayState subtype; adding a new
            // one breaks compilation here until it is handled.
            val subState = when (this) {
                is DisplayState.EmptyDisplayState -> SubscriptionState.NotSubscribed
                is DisplayState.DisplaySettings -> this.subscriptionState
            }
            AppLog.logger.info("subscriptionState: $subState")
            // Sections are rebuilt from scratch on every call: a support section with four items
            // and a legal section with three. Each item pairs a SupportEvent with a string
            // resource, and only the last legal item carries a description.
            DisplayState.DisplaySettings(
                subscriptionState = subState,
                sections = listOf(
                    Section(
                        titleId = R.string.settings_support_label,
                        items = listOf(
                            SectionItem(
                                event = SupportEvent.EmailSupport(),
                                textId = R.string.settings_contact_us_subtitle,
                                description = null
                            ),
                            SectionItem(
                                event = SupportEvent.Loading,
                                textId = R.string.settings_rate_us_subtitle,
                                description = null
                            ),
                            SectionItem(
                                event = SupportEvent.ReviewPromptShown,
                                textId = R.string.settings_restore_purchase,
                                description = null
                            ),
                            SectionItem(
                                event = SupportEvent.SubscriptionClosed,
                                textId = R.string.settings_open_subscriptions,
                                description = null
                            )
                        )
                    ),
                    Section(
                        titleId = R.string.settings_legal_label,
                        items = listOf(
                            SectionItem(
                                event = SupportEvent.OpenTermsOfUse(),
                                textId = R.string.settings_terms_of_use_label,
                                description = null
                            ),
                            SectionItem(
                                event = SupportEvent.OpenPrivacyPolicy(),
                                textId = R.string.settings_privacy_policy_label,
                                description = null
                            ),
                            SectionItem(
                                event = SupportEvent.RequestSubscription,
                                textId = R.string.premium_title,
                                description = "1.0.40"
                            )
                        )
                    )
                ),
                bannerConfig = viewModel.settingsStore.getBannerConfig()
            )
        }
    }
}
