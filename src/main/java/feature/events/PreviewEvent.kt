/*
 * Defines every action the preview and voice-over screens can send as a sealed UiAction hierarchy,
 * so a `when` over PreviewEvent can be checked for exhaustiveness. Events with no payload are
 * singleton objects compared by identity. Events with a payload are data classes compared by
 * value. The companion adds a second set of names that point at the same instances and adds no new
 * cases.
 */
package feature.events

import animated.AnimatedContent
import mvi.UiAction
import revive.app.feature.preview.presentation.model.ProcessingResult
import revive.app.feature.subscription.presentation.SubscriptionResult
import app.settings.sections.SettingsSection
import results.VoiceoverResult

sealed interface PreviewEvent : UiAction {
    data class OnTotalDurationRetrieved(val totalDurationMs: Long) : PreviewEvent
    data class ScreenEntered(val processingResult: ProcessingResult) : PreviewEvent
    object ScreenExited : PreviewEvent
    object ErrorOccurred : PreviewEvent
    object SaveClicked : PreviewEvent
    /**
     * Two Share events with equal content and an equal SettingsSection are equal under data-class
     * equality, even when they were built separately.
     */
    data class Share(val resultContent: AnimatedContent, val action: SettingsSection) :
        PreviewEvent

    data class Overwrite(val resultContent: AnimatedContent) : PreviewEvent
    /**
     * OnPermissionResult and MicPermissionResult are separate types that both carry a boolean, so
     * a branch for one never receives the other.
     */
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
    object RecordClicked : PreviewEvent
    object StopClicked : PreviewEvent

    /** The recording ended without a stop tap (the recorder failed or the time ran out). */
    object RecordingInterrupted : PreviewEvent
    object PlaybackStopped : PreviewEvent

    /** [position] is in milliseconds. */
    data class SeekTo(val position: Long) : PreviewEvent
    object DeleteClicked : PreviewEvent
    object LipsyncClicked : PreviewEvent
    object ProClicked : PreviewEvent
    object BackClicked : PreviewEvent
    object Proceed : PreviewEvent
    object MicPermissionPopupShown : PreviewEvent
    data class MicPermissionResult(val granted: Boolean) : PreviewEvent
    data class FavoriteClicked(val media: VoiceoverResult) : PreviewEvent
    data class ShareClicked(val media: VoiceoverResult, val destination: SettingsSection) : PreviewEvent
    data class ResultClosed(val media: VoiceoverResult) : PreviewEvent
    data class SubscriptionResultReceived(val result: SubscriptionResult) : PreviewEvent

    /** The voice-over screen's names for the events above. */
    companion object {
        /**
         * Each of these vals is the same object as the event it names, so a branch on
         * PlaybackStopped also matches OnPlaybackEnded. Because they are values and not subtypes,
         * they add no case that an exhaustive `when` must cover.
         */
        val OnPlaybackEnded: PreviewEvent = PlaybackStopped
        val OnRecordClick: PreviewEvent = RecordClicked
        val OnStopClick: PreviewEvent = StopClicked
        val OnPlayClick: PreviewEvent = PlayClicked
        val OnCancelClick: PreviewEvent = BackClicked
        val PermissionNotGranted: PreviewEvent = MicPermissionPopupShown

        /** Throw the recording away for a new one. */
        val OnRerecordClick: PreviewEvent = DeleteClicked
        val OnSendClick: PreviewEvent = LipsyncClicked
        /**
         * This is a function rather than a val because ShareClicked needs arguments. Each call
         * builds a new instance, and it equals any other ShareClicked with the same media and
         * destination.
         */
        fun OnShareClick(media: VoiceoverResult, destination: SettingsSection): PreviewEvent = ShareClicked(media, destination)
        val OnCloseClick: PreviewEvent = CloseClicked
    }

}
