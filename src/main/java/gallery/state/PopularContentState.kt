/*
 * Holds popular gallery content plus flags for loading and whether more pages remain.
 */
package gallery.state

import revive.app.feature.gallery.data.model.ImageContentUiModel

data class PopularContentState(

    val content: List<ImageContentUiModel.PopularContent> = emptyList(),
    val isLoading: Boolean = false,
    val endReached: Boolean = false,

    )
