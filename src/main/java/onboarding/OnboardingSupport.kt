package onboarding

import app.billing.BillingRepository
import app.onboarding.model.OnboardingCollectionParameters
import app.preferences.PreferenceStore
import model.OnboardingEffect
import onboarding.data.OnboardingCollectionSource
import revive.app.feature.analytics.ReviveAnalytics

// The names the onboarding's handlers call the view model's collaborators by.

/** Skip asks first. */
internal val SkipState: OnboardingEffect get() = OnboardingEffect.ShowConfirmDialog

/** Next asks for the media permission, then opens the carousel. */
internal val NextState: OnboardingEffect get() = OnboardingEffect.RequestMediaPermissions

internal val ErrorState: OnboardingEffect get() = OnboardingEffect.ShowCantOpenUrlError

internal fun OnboardingCollectionSource.getConfig(): OnboardingCollectionParameters = onboardingCollection()

/** Whether the user is subscribed. */
internal suspend fun BillingRepository.check(): Boolean = isSubscribed()

internal val PreferenceStore.editor: PreferenceStore get() = this

internal fun ReviveAnalytics.logEvent(event: String, isSecondary: Boolean) = logSessionEvent(event, isSecondary)

internal fun ReviveAnalytics.logError(error: Throwable) = logGeneralError(error)

internal fun ReviveAnalytics.updateStatus(isFullUserOnboarding: Boolean, error: Nothing?) =
    logOnboardingComplete(isFullUserOnboarding, error)

/** The screen's open event, logged like the other session events. */
internal fun ReviveAnalytics.trackEvent(event: String, isSecondary: Boolean) = logSessionEvent(event, isSecondary)
