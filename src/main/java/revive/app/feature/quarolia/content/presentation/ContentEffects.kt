package revive.app.feature.quarolia.content.presentation

import app.gallery.events.GalleryEffect
import revive.app.feature.gallery.data.model.ImageContentUiModel
import revive.app.feature.preview.data.model.ImageContent

/** A popular photo goes to processing by the backend's image id. */
internal fun ShowPopularContent(content: ImageContentUiModel.PopularContent): GalleryEffect =
    GalleryEffect.NavigateToPreviewScreen(
        ImageContent.Popular(content.imageId, content.uri.toString(), content.width, content.height)
    )

/** A photo of the user's goes to processing by its uri. */
internal fun ShowUserContent(content: ImageContentUiModel.UserContent): GalleryEffect =
    GalleryEffect.NavigateToPreviewScreen(ImageContent.AndroidUri(content.uri))
