package feature.events

import content.AnimatedContent
import mvi.UiAction
import revive.app.feature.preview.presentation.model.ProcessingResult
import revive.app.feature.subscription.presentation.SubscriptionResult
import app.settings.sections.SettingsSection

/**
 * Sealed set of user and lifecycle actions for the preview screen; exhaustive when expressions
 * must handle each new event.
 */
sealed interface PreviewEvent : UiAction {
    /**
     * Duration is in milliseconds.
     */
    data class OnTotalDurationRetrieved(val totalDurationMs: Long) : PreviewEvent
    data class ScreenEntered(val processingResult: ProcessingResult) : PreviewEvent
    object ScreenExited : PreviewEvent
    object ErrorOccurred : PreviewEvent
    object SaveClicked : PreviewEvent
    data class Share(val resultContent: AnimatedContent, val action: SettingsSection) :
        PreviewEvent

    data class Overwrite(val resultContent: AnimatedContent) : PreviewEvent
    data class OnPermissionResult(val isGranted: Boolean) : PreviewEvent
    object ProcessingStarted : PreviewEvent
    object ProcessingCancelled : PreviewEvent
    object ProcessingFinished : PreviewEvent
    object RetryClicked : PreviewEvent
    object ProcessingRetried : PreviewEvent
    data class AdDisplayed(val isSuccessful: Boolean) : PreviewEvent
    data class OnSubscriptionResult(val subscriptionResult: SubscriptionResult) : PreviewEvent
    object PlayClicked : PreviewEvent
    data class MuteClicked(val resultContent: AnimatedContent) : PreviewEvent
    object CloseClicked : PreviewEvent
    object BackPressed : PreviewEvent

}
