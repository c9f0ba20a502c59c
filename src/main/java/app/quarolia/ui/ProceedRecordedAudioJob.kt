/*
 * Uploads the recording at filePath and, on success, launches handleQuaroliaJob in viewModelScope
 * with the returned path, keeping that job in previewJob. A failed upload puts the recorder back
 * to Idle inside the given Loaded state.
 */
package app.quarolia.ui

import android.net.Uri
import java.io.File
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import app.recorder.RecorderUiState
import revive.app.feature.quarolia.main.presentation.QuaroliaViewModel
import uimodel.RevoiceState

private suspend fun QuaroliaViewModel.proceedRecordedAudioJob(recordingState: RevoiceState.Loaded) {
    val uri = Uri.fromFile(File(filePath))
    val audioUploadResult = mediaRepository.uploadAudio(uri)
    if (audioUploadResult.isFailure) updateState { recordingState.copy(recorderState = RecorderUiState.Idle()) }
    if (audioUploadResult.isSuccess) {
        val audioPath = audioUploadResult.getOrNull() ?: ""
        previewJob =
            viewModelScope.launch { handleQuaroliaJob(this, processingResult.result, audioPath) }
    }
}
