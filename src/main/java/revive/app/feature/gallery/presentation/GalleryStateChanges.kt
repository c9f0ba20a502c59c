package revive.app.feature.gallery.presentation

import app.gallery.state.GalleryViewState
import mvi.UiEffect
import permissions.PermissionType
import revive.app.feature.gallery.data.model.ImageContentUiModel

/** The photos are being read. */
object LoadingEffect : UiEffect

/** The device has photos to show. */
object PhotosLoadedEffect : UiEffect

/** The camera permission was just granted. */
object CameraPermissionGrantedEffect : UiEffect

/** The user refused [permission]: the screen shows the denied state. */
data class PermissionDeniedEffect(val permission: PermissionType) : UiEffect

/** The recently used photos (after access to the photos was granted). */
class UserPhotosLoaded(private val photos: List<ImageContentUiModel>) : (GalleryViewState) -> GalleryViewState {
    override fun invoke(state: GalleryViewState) = state.copy(recentlyUsedPhotos = photos)
}

/** The photos of the device. */
class GalleryPhotosLoaded(private val photos: List<ImageContentUiModel>) : (GalleryViewState) -> GalleryViewState {
    override fun invoke(state: GalleryViewState) = state.copy(galleryPhotos = photos)
}
