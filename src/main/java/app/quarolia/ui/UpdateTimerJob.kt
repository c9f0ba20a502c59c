/*
 * Every 60 ms, while the state stays Loaded with a Recording recorder, adds 60 to the elapsed
 * time. The loop ends when the scope is cancelled, the state changes, or the limit is passed.
 */
package app.quarolia.ui

import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.CoroutineScope
import logging.AppLog
import app.recorder.RecorderUiState
import revive.app.feature.quarolia.main.presentation.QuaroliaViewModel
import uimodel.RevoiceState

private suspend fun QuaroliaViewModel.updateTimerJob(scope: CoroutineScope) {
    delay(60)
    while (true) {
        if (!scope.isActive) return
        val loaded = state.value as? RevoiceState.Loaded ?: break
        val recordingState = loaded.recorderState as? RecorderUiState.Recording ?: break

        val newElapsedTime = recordingState.elapsedTime + 60

        // With elapsed 29,980 and max 30,000, the next value 30,040 passes the limit, so
        // shouldStop is set and elapsed stays at 29,980.
        if (newElapsedTime > recordingState.maxDuration) {
            updateState {
                loaded.copy(
                    recorderState = recordingState.copy(
                        shouldStop = true
                    )
                )
            }
            break
        }
        updateState {
            loaded.copy(
                recorderState = recordingState.copy(
                    elapsedTime = newElapsedTime,
                )
            )
        }
        delay(60)
    }
    AppLog.log("finished timer")
}
