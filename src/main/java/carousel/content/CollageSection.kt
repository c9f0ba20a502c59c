/*
 * Holds one collage slot's count, optional image and selection flag.
 */
package carousel.content

import revive.app.feature.gallery.data.model.ImageContentUiModel

data class CollageSection(
    val itemCount: Int,
    val imageContent: ImageContentUiModel?,
    val isSelected: Boolean
)
