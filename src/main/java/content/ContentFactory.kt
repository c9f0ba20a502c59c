package content

import android.net.Uri
import revive.app.feature.gallery.data.model.ImageContentUiModel
import revive.app.feature.gallery.data.model.Source

/** Builds the picker's model of a photo on the device, not selected. */
class ContentFactory {
    fun create(uri: Uri, source: Source): ImageContentUiModel = ImageContentUiModel.UserContent(uri, false, source)
}
