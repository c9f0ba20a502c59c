/*
 * Waits for the process camera provider, then binds the selected lens with the current preview use
 * case and the image capture to the lifecycle. Bind failures are logged and reported through the
 * error flag instead of being thrown.
 */
package app.camera.capture

import android.content.Context
import androidx.camera.core.ImageCapture
import androidx.camera.core.CameraSelector
import androidx.camera.core.UseCase
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.compose.runtime.MutableState
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import timber.log.Timber
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

suspend fun BindCameraCoroutine(context: Context, lifecycleOwner: LifecycleOwner, lensFacing: MutableState<CameraSelector>, useCaseState: MutableState<UseCase>, imageCapture: ImageCapture, hasError: MutableState<Boolean>)
{
	val cameraProvider = suspendCoroutine<ProcessCameraProvider> { continuation ->
		val future = ProcessCameraProvider.getInstance(context)
		future.addListener({ continuation.resume(future.get()) }, ContextCompat.getMainExecutor(context))
	}
	try
	{
		// Clearing earlier bindings first lets a lens or use case change rebind cleanly.
		cameraProvider.unbindAll()
		cameraProvider.bindToLifecycle(lifecycleOwner, lensFacing.value, useCaseState.value, imageCapture)
	}
	catch (e: Exception)
	{
		Timber.e(e, "camera preview")
		hasError.value = true
	}
}
