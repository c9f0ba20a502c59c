package revive.app.feature.preview.presentation.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import revive.app.feature.animate.presentation.model.PersonUiModel

/** An uploaded photo with the faces found on it, in the photo's own pixel size. */
@Parcelize
data class ProcessingResult(
    val taskId: String,
    val originWidth: Int,
    val originHeight: Int,
    val imagePath: String,
    val imageFaces: List<PersonUiModel>,
    val isLocked: Boolean,
    val isCollage: Boolean = false,
) : Parcelable {
    /** The names the animate screen reads the result by. */
    val faces: List<PersonUiModel> get() = imageFaces
    val persons: List<PersonUiModel> get() = imageFaces
    val width: Int get() = originWidth
    val height: Int get() = originHeight
}
