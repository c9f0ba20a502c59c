/*
 * Runs face analysis on an image picked by URI and id, and later processes an image by combining
 * its cached faces with id, rotation and origin into an ImageInfo. Both methods switch to the IO
 * dispatcher and turn any thrown exception into a failed Result rather than rethrowing it.
 */
package preview.repository

import concurrency.AppDispatchers
import android.net.Uri
import kotlinx.coroutines.withContext
import revive.app.feature.animate.data.model.ImageProcessingResult
import video.reface.app.data.media.model.image.ImageInfo

class ImageProcessingRepositoryImpl(
    private val faceAnalyzeDataSource: FaceAnalyzeDataSource,
    private val cache: ImageCache,
    private val dispatchers: AppDispatchers,

    ) : ImageProcessingRepository {
    override suspend fun addImage(uri: Uri, id: Int): Result<ImageProcessingResult> =
        withContext(dispatchers.io) {
            runCatching {
                faceAnalyzeDataSource.analyzeFaces(uri, id)
            }
        }

    override suspend fun processImage(
        id: Int,
        rotation: Int,
        imageId: String,
        imageOrigin: String
    ): Result<ImageProcessingResult> = withContext(dispatchers.io) {
        runCatching {
            val faces = cache.getFaces(imageId)

            // Arguments are positional, so their order must match the ImageInfo constructor.
            val imageInfo = ImageInfo(
                imageId,
                id,
                rotation,
                imageOrigin,
                faces
            )
            faceAnalyzeDataSource.processImage(imageInfo)
        }
    }
}
