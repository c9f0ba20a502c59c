package app.quarolia.ui

import kotlinx.coroutines.delay
import app.recorder.RecorderUiState
import revive.app.feature.quarolia.main.presentation.QuaroliaViewModel
import uimodel.RevoiceState

/**
 * After 10 seconds, shows the hint only if the screen is still Loaded with an Idle recorder.
 * Otherwise it does nothing.
 */
private suspend fun QuaroliaViewModel.screenEnterStateCheckJob() {
    delay(10_000)
    val loaded = state.value as? RevoiceState.Loaded ?: return
    val previous = loaded.recorderState as? RecorderUiState.Idle ?: return
    updateState { loaded.copy(recorderState = previous.copy(isHint = true)) }
}
