package contract

import mvi.UiEffect
import app.subscription.billing.ImageFile as PaywallSource

/** One-off actions of the voice-over screen. */
sealed interface RevoiceEffect : UiEffect {
    /** Asks the screen for the microphone permission's state, without prompting. */
    object CheckMicPermission : RevoiceEffect

    /** Prompts for the microphone permission. */
    object RequestMicPermission : RevoiceEffect

    object ShowPermissionDenied : RevoiceEffect

    /** The lip-sync failed; the recording is kept for another try. */
    object ShowLipsyncError : RevoiceEffect

    data class OpenPaywall(val source: PaywallSource) : RevoiceEffect

    object Close : RevoiceEffect
}
