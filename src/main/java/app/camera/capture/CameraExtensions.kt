/*
 * Capture helpers: one picks the supported aspect ratio closest to a size, and one is a suspending
 * wrapper that saves a single photo to a temporary file and returns that file.
 */
package app.camera.capture

import androidx.camera.core.AspectRatio
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.compose.ui.geometry.Size
import timber.log.Timber
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.util.concurrent.Executor
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlin.math.max
import kotlin.math.min

fun aspectRatio(size: Size): Int
{
	// Long side over short side, so orientation does not matter, e.g. 1600 by 720 gives about
	// 2.22, nearer 16:9 (1.78) than 4:3 (1.33).
	val aspectRatio = max(size.width, size.height).toDouble() / min(size.width, size.height)
	val ar4_3 = 4.0 / 3.0
	val ar16_9 = 16.0 / 9.0
	// An exact tie picks 4:3.
	return if (Math.abs(aspectRatio - ar4_3) <= Math.abs(aspectRatio - ar16_9)) AspectRatio.RATIO_4_3 else AspectRatio.RATIO_16_9
}

suspend fun ImageCapture.takePicture(executor: Executor, isFrontCamera: Boolean): File
{
	val photoFile = withContext(Dispatchers.IO) {
		try
		{
			File.createTempFile("snapshot", "jpg")
		}
		catch (t: Throwable)
		{
			Timber.e(t, "TakePicture: Failed to create temporary file")
			throw t
		}
	}

	// Resumes on the callback executor with the saved file or the capture error.
	return suspendCoroutine {
		val metadata = ImageCapture.Metadata().also {
			// Marks front camera shots as horizontally mirrored.
			it.isReversedHorizontal = isFrontCamera
		}

		val outputFileOptions = ImageCapture.OutputFileOptions.Builder(photoFile).setMetadata(metadata).build()
		takePicture(outputFileOptions, executor, object: ImageCapture.OnImageSavedCallback {
			override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults)
			{
				it.resume(photoFile)
			}

			override fun onError(exception: ImageCaptureException)
			{
				Timber.e(exception, "TakePicture: Image capture failed")
				it.resumeWithException(exception)
			}
		})
	}
}
