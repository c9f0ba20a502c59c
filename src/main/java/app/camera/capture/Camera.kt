/*
 * Composes the capture screen, a camera preview under the capture controls, and holds state for
 * the capture result, the selected lens, the preview use case and an error flag. When the preview
 * use case or the lens changes, an effect rebinds the camera. Taking a picture runs in the
 * remembered coroutine scope and writes into the capture state. A binding failure sets the error
 * flag, which shows an alert dialog.
 */
package app.camera.capture

import android.net.Uri
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.Preview
import androidx.camera.core.UseCase
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.mapSaver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme.AppTheme
import app.toolbar.showAlertDialog
import kotlinx.coroutines.launch
import com.ramcosta.composedestinations.result.ResultBackNavigator
import androidx.compose.foundation.layout.statusBarsPadding
import java.io.File
import revive.app.R

@Composable
fun Camera(navigator: ResultBackNavigator<Uri>, modifier: Modifier = Modifier)
{
	// Survives recreation; a captured photo is stored by its path
	val cameraState = rememberSaveable(
		saver = mapSaver(
			save = { mapOf("file" to (it.value as? CaptureState.Captured)?.imageFile?.path) },
			restore = { mutableStateOf<CaptureState>((it["file"] as? String)?.let { path -> CaptureState.Captured(File(path)) } ?: CaptureState.Idle) }
		)
	) { mutableStateOf<CaptureState>(CaptureState.Idle) }
	// Starts on the front camera, and the same state later decides whether a capture is mirrored.
	val lensFacing = remember { mutableStateOf(CameraSelector.DEFAULT_FRONT_CAMERA) }
	// Initial use case to bind until another is supplied through the updater.
	val useCaseState = remember { mutableStateOf(Preview.Builder().build() as UseCase) }
	val configuration = LocalConfiguration.current
	val density = LocalDensity.current
	// Screen size in pixels, remembered without keys, so it is computed once for this composition,
	// e.g. 360 by 800 dp at density 2 gives 720 by 1600 px.
	val size = remember { with(configuration) { density.run { Size(screenWidthDp.dp.toPx(), screenHeightDp.dp.toPx()) } } }
	val imageCapture = remember { ImageCapture.Builder().setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY).setTargetAspectRatio(aspectRatio(size)).build() }
	val context = LocalContext.current
	val lifecycleOwner = LocalLifecycleOwner.current
	val scope = rememberCoroutineScope()
	val errorDialogState = remember { mutableStateOf(false) }
	AppTheme {
		Box(modifier) {
			// Anything passed to the updater replaces the use case state, which restarts the
			// binding effect below.
			CameraPreview(aspectRatio(size), remember(useCaseState) { UseCaseUpdater(useCaseState) }, Modifier.statusBarsPadding().fillMaxSize())
			CameraScreen(cameraState.value, OnBackPressed(navigator), { scope.launch { TakeImageCoroutine(imageCapture, context, cameraState, lensFacing) } }, remember(lensFacing) { OnCameraSwitch(lensFacing) }, remember(cameraState) { OnFlashToggle(cameraState) }, OnTakePicture(navigator, cameraState))
		}
		// Keyed on both values, so a lens switch or a new use case triggers unbinding and
		// rebinding.
		LaunchedEffect(useCaseState.value, lensFacing.value) {
			CameraPreviewCoroutine(scope, context, lifecycleOwner, imageCapture, lensFacing, useCaseState, errorDialogState)
		}
		if (errorDialogState.value) showAlertDialog(stringResource(R.string.camera_error_title), stringResource(R.string.camera_error_message), stringResource(R.string.camera_error_ok), OnErrorDialogConfirm(navigator, errorDialogState))
	}
}
