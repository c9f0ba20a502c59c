/*
 * One-off effects the gallery screen emits, visible only inside its module: show an error dialog,
 * leave the screen, open the gallery, or go to the preview with the chosen content.
 */
package app.gallery.events

import mvi.UiEffect
import revive.app.feature.core.data.model.error.ReviveError
import revive.app.feature.preview.data.model.ImageContent

internal sealed interface GalleryEffect : UiEffect {

    data class ShowErrorDialog(
        val error: ReviveError
    ) : GalleryEffect

    object Dismiss : GalleryEffect

    object NavigateBack : GalleryEffect

    data class NavigateToPreviewScreen(val imageContent: ImageContent) : GalleryEffect

    object OpenGallery : GalleryEffect
}
