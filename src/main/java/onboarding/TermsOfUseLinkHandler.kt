/*
 * Works as a (String) -> Unit link callback: it logs terms_of_use_tap with source onboarding
 * before opening the URL, and reports any Throwable to the view model as CantOpenUrl.
 */
package onboarding

import android.content.Context

import util.openUrl

import model.OnboardingEvent
import revive.app.feature.analytics.ReviveAnalytics
import revive.app.feature.onboarding.presentation.OnboardingViewModel

class TermsOfUseLinkHandler(
    private val analytics: ReviveAnalytics,
    private val context: Context,
    private val viewModel: OnboardingViewModel,
) : (String) -> Unit {
    override fun invoke(url: String) {
        analytics.tracker.client.logEvent("terms_of_use_tap", mapOf("source" to "onboarding"))
        try {
            context.openUrl(url)
        } catch (e: Throwable) {
            viewModel.onEvent(OnboardingEvent.CantOpenUrl(e))
        }
    }
}
