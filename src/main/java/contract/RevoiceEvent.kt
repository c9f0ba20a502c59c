package contract

import app.settings.sections.SettingsSection
import mvi.UiAction
import results.VoiceoverResult
import revive.app.feature.preview.presentation.model.ProcessingResult
import revive.app.feature.subscription.presentation.SubscriptionResult

/** What the voice-over screen tells its view model. */
sealed interface RevoiceEvent : UiAction {
    data class ScreenEntered(val processingResult: ProcessingResult) : RevoiceEvent
    object RecordClicked : RevoiceEvent
    object StopClicked : RevoiceEvent

    /** The recording ended without a stop tap (the recorder failed or the time ran out). */
    object RecordingInterrupted : RevoiceEvent
    object PlayClicked : RevoiceEvent
    object PlaybackStopped : RevoiceEvent

    /** [position] is in milliseconds. */
    data class SeekTo(val position: Long) : RevoiceEvent
    object DeleteClicked : RevoiceEvent
    object LipsyncClicked : RevoiceEvent
    object ProClicked : RevoiceEvent
    object BackClicked : RevoiceEvent
    object CloseClicked : RevoiceEvent
    object Proceed : RevoiceEvent
    object MicPermissionPopupShown : RevoiceEvent
    data class MicPermissionResult(val granted: Boolean) : RevoiceEvent
    data class FavoriteClicked(val media: VoiceoverResult) : RevoiceEvent
    data class ShareClicked(val media: VoiceoverResult, val destination: SettingsSection) : RevoiceEvent
    data class ResultClosed(val media: VoiceoverResult) : RevoiceEvent
    data class SubscriptionResultReceived(val result: SubscriptionResult) : RevoiceEvent
}
