/*
 * Models the recorder screen as idle with an optional hint, recording with amplitude samples and a
 * duration limit, or recorded with a playable WAV file and playback progress.
 */
package app.recorder

import android.net.Uri
import text.UiText

sealed interface RecorderUiState {
    data class Idle(val hintText: UiText?) : RecorderUiState

    data class Recording(
        val maxRecordDurationSec: Long,
        val audioData: List<Float>,
    ) : RecorderUiState

    data class Recorded(
        val audioData: List<Float>,
        val wavFilePath: Uri,
        val isPlaying: Boolean,
        val audioProgressMs: Long,
        val totalDurationMs: Long
    ) : RecorderUiState
}
