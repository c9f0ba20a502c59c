package revive.app.feature.preview.data.model

import android.net.Uri
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The photo to process: one picked on the device, or a popular image the backend already holds. */
sealed interface ImageContent : Parcelable {

    @Parcelize
    data class AndroidUri(val uri: Uri) : ImageContent

    @Parcelize
    data class Popular(val id: String, val url: String, val width: Int, val height: Int) : ImageContent
}
