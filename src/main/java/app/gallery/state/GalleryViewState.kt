/*
 * Holds the gallery screen's immutable state. Every field has a default, so GalleryViewState() is
 * an empty start, and updates go through copy.
 */
package app.gallery.state

import gallery.state.PopularContentState
import mvi.UiState
import revive.app.feature.gallery.data.model.ImageContentUiModel

data class GalleryViewState(
    val galleryPhotos: List<ImageContentUiModel> = listOf(),
    val popularContentState: PopularContentState = PopularContentState(),
    val recentlyUsedPhotos: List<ImageContentUiModel> = listOf(),
    val multiSelectEnabled: Boolean = false
) : UiState
