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

    object OpenSettings : GalleryContentEvent
    object OpenCamera : GalleryContentEvent
    /** The phone's own gallery (the system's photo picker). */
    object OpenGallery : GalleryContentEvent

    /** The gallery screen's names for these events. */
    companion object {
        val Close: GalleryContentEvent get() = Dismiss
        fun OpenContent(content: ImageContentUiModel): GalleryContentEvent = GalleryContentClick(content)
    }
}
