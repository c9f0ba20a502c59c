package contract

import app.settings.sections.SettingsSection
import mvi.UiEffect
import revive.app.share.exception.AppAbsentException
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

    /** The result was saved (and handed to the share target). */
    object ShareContentEffect : RevoiceEffect

    /** The share target's app is not installed. */
    data class ShareContentErrorEffect(val error: AppAbsentException, val action: SettingsSection) : RevoiceEffect

    /** Saving or sharing the result failed. */
    object ShareContentDefaultEffect : RevoiceEffect
}
