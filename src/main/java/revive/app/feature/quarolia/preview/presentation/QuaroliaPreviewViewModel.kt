/*
 * Drives the voiceover onboarding preview. It logs a page-open event when created, and each screen
 * event becomes a navigation effect. The flag "quarolia_onboarding_displayed" is set in the
 * preference store either when the photo tap arrives with permission already granted, or when any
 * permission result comes back.
 */
package revive.app.feature.quarolia.preview.presentation

import logging.AppLog
import app.analytics.toEventParams
import app.preferences.PreferenceStore as OnboardingStore
import app.presentation.BaseViewModel
import app.quarolia.preview.Event
import app.quarolia.preview.OnboardingEffect
import app.quarolia.preview.OnboardingState
import app.quarolia.preview.PreviewEffect
import app.quarolia.preview.PreviewNavigation
import revive.app.feature.analytics.ReviveAnalytics

class QuaroliaPreviewViewModel(
    val analytics: ReviveAnalytics,
    val onboardingStore: OnboardingStore
) : BaseViewModel<OnboardingState, Event, PreviewEffect>(
    OnboardingState.Initial
) {

    /**
     * Runs once per view model instance, so the page-open event carries the session id current at
     * creation.
     */
    init {
        analytics.hub.secondaryTracker.logEvent(
            "page_open",
            toEventParams(
                mapOf(
                    "session_id" to analytics.session.sessionId,
                    "category_name" to "voiceover"
                )
            )
        )
    }

    override suspend fun handleEvent(event: Event) {
        when (event) {
            Event.OnboardingCloseTap -> {
                analytics.logSessionEvent("voiceover_onboarding_close_tap", false)
                setEffect { PreviewNavigation.Back }
            }

            is Event.SelectPhotoTap -> {
                analytics.logSessionEvent("voiceover_select_photo_tap", false)
                // A granted permission marks the onboarding as shown here. A denied one leaves the
                // flag for the PermissionResult branch.
                val onboardingEffect = transferEffectToUiEffect(event.granted)
                setEffect { PreviewNavigation.Permission(onboardingEffect) }
            }

            is Event.PermissionResult -> {
                AppLog.log("is permission granted: ${event.granted}")
                // This runs whatever the value of event.granted, so a denied permission still
                // marks the onboarding as shown and ends it with Done.
                onboardingStore.preferences.putBoolean("quarolia_onboarding_displayed", true)
                setEffect { PreviewNavigation.Done }
            }
        }
    }

    /**
     * Maps true to Granted after storing the flag, and false to Denied without touching the store.
     */
    private fun transferEffectToUiEffect(granted: Boolean): OnboardingEffect {
        val onboardingEffect = when (granted) {
            true -> {
                onboardingStore.preferences.putBoolean("quarolia_onboarding_displayed", true)
                OnboardingEffect.Granted
            }

            false -> OnboardingEffect.Denied
        }
        return onboardingEffect
    }
}
