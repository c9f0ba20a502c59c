/*
 * Takes one photo and records progress in the capture state, Closed while capturing and then
 * Captured holding the saved file.
 */
package app.camera.capture

import android.content.Context
import androidx.camera.core.ImageCapture
import androidx.camera.core.CameraSelector
import androidx.compose.runtime.MutableState
import androidx.core.content.ContextCompat
import timber.log.Timber
import logging.AppLog

suspend fun TakeImageCoroutine(imageCapture: ImageCapture, context: Context, cameraState: MutableState<CaptureState>, lensFacing: MutableState<CameraSelector>)
{
	try
	{
		cameraState.value = CaptureState.Closed
		val file = imageCapture.takePicture(ContextCompat.getMainExecutor(context), lensFacing.value == CameraSelector.DEFAULT_FRONT_CAMERA)
		cameraState.value = CaptureState.Captured(file)
	}
	catch (t: Throwable)
	{
		// Any failure from file creation or capture is logged and leaves the state at Closed.
		AppLog.logger.record(t)
		Timber.d(t, "error during taking photos")
	}
}
