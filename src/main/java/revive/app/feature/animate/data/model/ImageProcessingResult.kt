/*
 * The parcelable result of processing one image: its id, size, stored file path and the faces
 * found.
 */
package revive.app.feature.animate.data.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import media.model.ImageFace

@Parcelize
data class ImageProcessingResult(
    val id: String,
    val width: Int,
    val height: Int,
    val imagePath: String,
    val imageFaces: List<ImageFace>
) : Parcelable
