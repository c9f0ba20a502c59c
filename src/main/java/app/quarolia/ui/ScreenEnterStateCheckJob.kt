/*
 * Ten seconds after being called, sets the recording hint on an Idle recorder. If by then the
 * state is not Content or the recorder is not Idle, nothing changes.
 */
package app.quarolia.ui

import kotlinx.coroutines.delay
import app.recorder.RecorderUiState
import revive.app.feature.quarolia.main.presentation.QuaroliaViewModel
import contract.RevoiceUiState
import revive.app.R
import text.UiText

internal suspend fun QuaroliaViewModel.screenEnterStateCheckJob() {
    delay(10_000)
    val loaded = state.value as? RevoiceUiState.Content ?: return
    val previous = loaded.recorderState as? RecorderUiState.Idle ?: return
    updateState { loaded.copy(recorderState = previous.copy(hintText = UiText.ResourceString(R.string.recording_hint))) }
}
