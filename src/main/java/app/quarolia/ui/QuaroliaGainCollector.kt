/*
 * Adds each incoming gain value to the recording's audio data, but only while the view model's
 * state is Content with a Recording recorder state. Otherwise the value is dropped.
 */
package app.quarolia.ui

import app.recorder.RecorderUiState
import feature.events.ViewState
import revive.app.feature.quarolia.main.presentation.QuaroliaViewModel

class QuaroliaGainCollector(
    private val viewModel: QuaroliaViewModel,
) {
    fun collect(gain: Float) {
        (viewModel.state.value as? ViewState.Content)?.let { state ->
            (state.recorderState as? RecorderUiState.Recording)?.let { recording ->
                viewModel.updateState(
                    RecordingUpdate(
                        content = state,
                        recording = RecorderUiState.Recording(
                            maxDurationSec = recording.maxDurationSec,
                            audioData = listOf(gain) + recording.audioData,
                        ),
                    )
                )
            }
        }
    }
}
