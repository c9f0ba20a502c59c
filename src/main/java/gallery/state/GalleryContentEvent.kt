package gallery.state

import revive.app.feature.gallery.data.model.ImageContentUiModel

/**
 * Dismiss, Retry and Refresh carry no data, so each is a singleton object.
 */
sealed interface GalleryContentEvent {

    data class GalleryContentClick(
        val model: ImageContentUiModel
    ) : GalleryContentEvent
    object Dismiss : GalleryContentEvent

    object Retry: GalleryContentEvent
    object Refresh: GalleryContentEvent
}
