package app.camera.capture

import android.net.Uri
import androidx.camera.core.CameraSelector
import androidx.compose.runtime.MutableState
import com.ramcosta.composedestinations.result.ResultBackNavigator

/** Close: back to the caller without a photo. */
class OnBackPressed(private val navigator: ResultBackNavigator<Uri>) : () -> Unit {
    override fun invoke() = navigator.navigateBack()
}

/** Switch camera: front to back and back to front. */
class OnCameraSwitch(private val lensFacing: MutableState<CameraSelector>) : () -> Unit {
    override fun invoke() {
        lensFacing.value = if (lensFacing.value == CameraSelector.DEFAULT_FRONT_CAMERA) {
            CameraSelector.DEFAULT_BACK_CAMERA
        } else {
            CameraSelector.DEFAULT_FRONT_CAMERA
        }
    }
}

/** Retake: drops the taken photo and shows the preview again. */
class OnFlashToggle(private val cameraState: MutableState<CaptureState>) : () -> Unit {
    override fun invoke() {
        cameraState.value = CaptureState.Idle
    }
}

/** Confirm: hands the taken photo back to the screen that opened the camera. */
class OnTakePicture(
    private val navigator: ResultBackNavigator<Uri>,
    private val cameraState: MutableState<CaptureState>,
) : () -> Unit {
    override fun invoke() {
        val captured = cameraState.value as? CaptureState.Captured ?: return
        navigator.navigateBack(Uri.fromFile(captured.imageFile))
    }
}

/** The camera could not start: the dialog closes and so does the camera. */
class OnErrorDialogConfirm(
    private val navigator: ResultBackNavigator<Uri>,
    private val errorDialogState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        errorDialogState.value = false
        navigator.navigateBack()
    }
}
