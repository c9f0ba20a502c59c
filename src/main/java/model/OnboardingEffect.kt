package model

import mvi.UiEffect

/** What the onboarding asks its screen to do. */
sealed class OnboardingEffect : UiEffect {
    object ShowConfirmDialog : OnboardingEffect()

    object RequestMediaPermissions : OnboardingEffect()

    data class OpenMedia(val media: Long) : OnboardingEffect()

    object OpenHome : OnboardingEffect()

    object ShowCantOpenUrlError : OnboardingEffect()
}
