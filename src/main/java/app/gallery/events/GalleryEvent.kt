/*
 * Gallery screen events, visible only inside the module. They cover picks, tab changes, retry,
 * cancel and failures to choose an image.
 */
package app.gallery.events

import android.net.Uri
import mvi.UiAction
import revive.app.feature.gallery.data.model.ImageContentUiModel

internal sealed interface GalleryEvent : UiAction {

    data class OnContentSelected(val imageContent: ImageContentUiModel) : GalleryEvent

    object Close : GalleryEvent

    object OpenNativeGallery : GalleryEvent

    data class OnTabSelected(val index: Int) : GalleryEvent

    object Retry : GalleryEvent

    object Cancel : GalleryEvent

    data class CantChooseImage(val exception: Exception) : GalleryEvent

    /**
     * Native gallery and camera picks carry a raw Uri, while OnContentSelected carries an
     * ImageContentUiModel that is already built.
     */
    data class NativeGalleryContentSelected(val uri: Uri) : GalleryEvent

    data class CameraContentSelected(val uri: Uri) : GalleryEvent

}
