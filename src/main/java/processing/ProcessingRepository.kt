package processing

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import concurrency.AppDispatchers
import java.io.File
import java.util.UUID
import kotlin.math.max
import kotlinx.coroutines.withContext
import revive.app.feature.animate.data.model.ImageProcessingResult

/** Sends a photo to the backend and finds its faces. Failures come back as a failed Result. */
interface ProcessingRepository {
    /** The photo at [uri], shrunk so that its longer side is at most [limit] pixels. */
    suspend fun processUri(uri: Uri, limit: Int): Result<ImageProcessingResult>

    /** A photo already prepared on the device: [modifiedImagePath] is sent, the result shows [originalImagePath]. */
    suspend fun process(width: Int, height: Int, originalImagePath: String, modifiedImagePath: String): Result<ImageProcessingResult>
}

class ProcessingRepositoryImpl(
    private val context: Context,
    private val faceAnalyzeDataSource: FaceAnalyzeDataSource,
    private val dispatchers: AppDispatchers,
) : ProcessingRepository {

    override suspend fun processUri(uri: Uri, limit: Int) = withContext(dispatchers.io) {
        runCatching {
            val bitmap = context.contentResolver.openInputStream(uri).use { BitmapFactory.decodeStream(it) }
                ?: throw IllegalArgumentException("not an image: $uri")
            val scale = limit.toFloat() / max(bitmap.width, bitmap.height)
            val sized = if (scale < 1f) {
                Bitmap.createScaledBitmap(bitmap, (bitmap.width * scale).toInt(), (bitmap.height * scale).toInt(), true)
            } else {
                bitmap
            }
            val file = File(File(context.cacheDir, "processing").apply { mkdirs() }, "${UUID.randomUUID()}.jpg")
            file.outputStream().use { sized.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            faceAnalyzeDataSource.analyzeFaces(file)
        }
    }

    override suspend fun process(width: Int, height: Int, originalImagePath: String, modifiedImagePath: String) =
        withContext(dispatchers.io) {
            runCatching {
                faceAnalyzeDataSource.analyzeFaces(File(modifiedImagePath))
                    .copy(width = width, height = height, imagePath = originalImagePath)
            }
        }
}
