package contract

import app.recorder.RecorderUiState
import mvi.UiState
import results.VoiceoverResult
import revive.app.feature.preview.presentation.model.ProcessingResult

/**
 * The voice-over screen: [Content] records, plays back and re-records the voice for a photo;
 * [Loading] and [Preview] stand on top of the [Content] they were started from, which back and
 * close return to.
 */
sealed class RevoiceUiState : UiState {

    /** Before the screen's arguments are read; [version] tells one such state from another. */
    data class Initial(val version: Int) : RevoiceUiState()

    data class Content(
        val processingResult: ProcessingResult,
        val recorderState: RecorderUiState,
        val micPermission: MicPermission = MicPermission(),
    ) : RevoiceUiState()

    /** The lip-sync of [content]'s recording is running. */
    data class Loading(val content: Content) : RevoiceUiState()

    /** The lip-synced [media] made from [content]'s recording. */
    data class Preview(val content: Content, val media: VoiceoverResult) : RevoiceUiState()

    /**
     * The microphone permission as last reported. Copies of a [Content], and the states stacked on
     * it, share one holder, so the answer outlives the state it was given in.
     */
    class MicPermission {
        @Volatile
        var granted: Boolean = false
    }

    /** The state this one was opened from, or null for [Initial] and [Content]. */
    fun parentState(): RevoiceUiState? = contentOrNull()

    /** The [Content] under a [Loading] or [Preview] state; null for the others. */
    fun contentOrNull(): Content? = when (this) {
        is Loading -> content
        is Preview -> content
        is Initial, is Content -> null
    }

    private fun micPermission(): MicPermission? = (this as? Content)?.micPermission ?: contentOrNull()?.micPermission

    fun isPermissionGranted(): Boolean = micPermission()?.granted ?: false

    fun setPermissionGranted(granted: Boolean) {
        micPermission()?.granted = granted
    }
}
