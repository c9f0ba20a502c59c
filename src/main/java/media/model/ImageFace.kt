package media.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A face found on a photo. [bbox] holds two corners, top-left and bottom-right, each as [x, y]
 * fractions of the photo's width and height.
 */
@Parcelize
data class ImageFace(val id: String, val bbox: List<List<Float>>) : Parcelable
