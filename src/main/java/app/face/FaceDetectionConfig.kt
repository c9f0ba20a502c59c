/*
 * Holds the face detection repository and media data source. imageLoader, settings and dispatchers
 * are constructor parameters only, not properties, and loading the class calls
 * ProductIdsProvider.create once.
 */
package app.face

import app.gallery.media.MediaContentDataSource
import app.image.ImageLoader
import recent.photos.PhotoSourceConverter
import concurrency.AppDispatchers
import facedetection.FaceDetectionRepository
import products.ProductIdsProvider

class FaceDetectionConfig(
    val faceDetectionRepository: FaceDetectionRepository,
    imageLoader: ImageLoader,
    val mediaContentDataSource: MediaContentDataSource,
    settings: PhotoSourceConverter?,
    dispatchers: AppDispatchers
) {
    companion object {
        init {
            // Runs once when the class is loaded; the result is not kept
            ProductIdsProvider.create(460, 380)
        }
    }
}
