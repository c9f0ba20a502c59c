/*
 * Cancels the view model's recording job and clears its reference on every state except Content
 * whose recorder state is Recorded. In that case the job is left running.
 */
package app.quarolia.ui

import app.recorder.RecorderUiState
import feature.events.ViewState
import revive.app.feature.quarolia.main.presentation.QuaroliaViewModel

class QuaroliaStateCollector(
    private val viewModel: QuaroliaViewModel,
) {
    fun collect(state: ViewState) {
        if (state is ViewState.Content && state.recorderState is RecorderUiState.Recorded) {
            // do nothing
        } else {
            viewModel.recordingJob?.cancel()
            viewModel.recordingJob = null
        }
    }
}
