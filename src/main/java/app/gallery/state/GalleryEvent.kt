package app.gallery.state

import gallery.state.GalleryPermission
import mvi.UiAction
import revive.app.feature.gallery.data.model.ImageContentUiModel

/**
 * Inputs from the UI; the data classes carry what the handler needs to react.
 */
sealed interface GalleryEvent : UiAction {
    object OnGalleryLoaded : GalleryEvent
    object OnPermissionDismissed : GalleryEvent
    object OnBackPressed : GalleryEvent
    object OpenSettingsEvent : GalleryEvent
    data class OnTakePhotoClick(val isGranted: Boolean) : GalleryEvent
    data class OnPermissionResult(val permission: GalleryPermission, val isGranted: Boolean) :
        GalleryEvent

    data class ContentClicked(val model: ImageContentUiModel) : GalleryEvent
    /**
     * The image may be omitted; it defaults to null.
     */
    data class CollageSelect(val selectedImageContent: ImageContentUiModel? = null) : GalleryEvent
    data class ToggleMultiSelection(val isEnabled: Boolean) : GalleryEvent
}
