/*
 * Lists the one-off effects the gallery's state holder can emit as a sealed set, so a when over
 * GalleryEffect can be exhaustive. The objects carry no data, while the data classes carry text to
 * show or the clicked content.
 */
package app.gallery.state

import mvi.UiEffect
import text.UiText as TextSpec
import revive.app.feature.gallery.data.model.ImageContentUiModel

sealed interface GalleryEffect : UiEffect {
    object OpenSettings : GalleryEffect
    object ScrollToTop : GalleryEffect
    object RequestPermissions : GalleryEffect
    object DismissSnackbar : GalleryEffect
    data class DisplaySettingsSnackbar(val text: TextSpec) : GalleryEffect
    object ShowPermissionDenied : GalleryEffect
    object ShowGalleryHint : GalleryEffect
    data class GalleryContentClick(val model: ImageContentUiModel) : GalleryEffect

    /** What the gallery screen does: check (and report) the storage permission, ask for one, lead on. */
    object CheckStoragePermission : GalleryEffect
    object Close : GalleryEffect
    object RequestCameraPermission : GalleryEffect
    object RequestStoragePermission : GalleryEffect
    object OpenCamera : GalleryEffect
    data class OpenContent(val content: ImageContentUiModel) : GalleryEffect
    /**
     * Carries a TextSpec, the local alias for text.UiText.
     */
    data class ShowMessage(val message: TextSpec) : GalleryEffect
}
