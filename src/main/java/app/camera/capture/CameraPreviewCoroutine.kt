/*
 * Starts camera binding in the given scope and returns at once. Because the job belongs to that
 * scope, restarting the calling effect does not cancel a pending bind.
 */
package app.camera.capture

import android.content.Context
import androidx.camera.core.ImageCapture
import androidx.camera.core.UseCase
import androidx.camera.core.CameraSelector
import androidx.compose.runtime.MutableState
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun CameraPreviewCoroutine(scope: CoroutineScope, context: Context, lifecycleOwner: LifecycleOwner, imageCapture: ImageCapture, lensFacing: MutableState<CameraSelector>, useCaseState: MutableState<UseCase>, hasError: MutableState<Boolean>)
{
	scope.launch {
		BindCameraCoroutine(context, lifecycleOwner, lensFacing, useCaseState, imageCapture, hasError)
	}
}
