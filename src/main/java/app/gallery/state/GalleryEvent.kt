/*
 * Defines the actions sent to the gallery's state holder as a sealed set. The companion maps other
 * names onto them: its properties return a shared object, and its functions wrap their argument in
 * a new data class, so equal inputs give equal events.
 */
package app.gallery.state

import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionState
import com.google.accompanist.permissions.isGranted
import gallery.state.GalleryPermission
import mvi.UiAction
import revive.app.feature.gallery.data.model.ImageContentUiModel

sealed interface GalleryEvent : UiAction {
    object OpenNativeGallery : GalleryEvent
    object AskStoragePermission : GalleryEvent
    object LoadNextPopularPage : GalleryEvent
    object Reload : GalleryEvent
    data class OnTakePhotoClick(val isGranted: Boolean) : GalleryEvent
    data class OnPermissionResult(val permission: GalleryPermission, val isGranted: Boolean) :
        GalleryEvent

    data class ContentClicked(val model: ImageContentUiModel) : GalleryEvent
    /**
     * The null default allows a selection with no preset image, and PreselectImage passes null
     * through unchanged.
     */
    data class CollageSelect(val selectedImageContent: ImageContentUiModel? = null) : GalleryEvent
    data class ToggleMultiSelection(val isEnabled: Boolean) : GalleryEvent

    /** The gallery screen's names for these events. */
    companion object {
        /** Entering, retry and refresh all load the photos and the popular content again. */
        val Refresh: GalleryEvent get() = Reload
        /**
         * Refresh and Retry return the same Reload object, so a handler cannot tell them apart.
         */
        val Retry: GalleryEvent get() = Reload
        /** The storage permission is asked for. */
        val RequestPermissions: GalleryEvent get() = AskStoragePermission
        /** The next page of popular content. */
        val LoadMorePopular: GalleryEvent get() = LoadNextPopularPage

        @OptIn(ExperimentalPermissionsApi::class)
        fun CameraClick(permission: PermissionState): GalleryEvent = OnTakePhotoClick(permission.status.isGranted)
        fun GalleryContentClick(content: ImageContentUiModel): GalleryEvent = ContentClicked(content)
        fun PreselectImage(image: ImageContentUiModel?): GalleryEvent = CollageSelect(image)
    }
}
