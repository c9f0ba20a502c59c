/*
 * Emits one staggered-grid item per popular content entry, each drawn by PopularContentBoxContent,
 * which receives the whole list and that item's index along with the loading flags, sizing values
 * and callbacks.
 */
package app.gallery.ui

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridScope
import androidx.compose.ui.unit.Density

import revive.app.feature.gallery.data.model.ImageContentUiModel

@OptIn(ExperimentalFoundationApi::class)
internal class PopularContentGridBuilder(
    val popularContents: List<ImageContentUiModel.PopularContent>,
    val isLoading: Boolean,
    val showPlaceholder: Boolean,
    val onLoadNextPage: () -> Unit,
    val boxScope: BoxWithConstraintsScope,
    val density: Density,
    val columnCount: Int,
    val onContentClick: (ImageContentUiModel) -> Unit
) : (LazyStaggeredGridScope) -> Unit {
    override fun invoke(
        lazyScope: LazyStaggeredGridScope
    ) {
        // Items are keyed by id, so ids must be unique within the list or the lazy grid rejects
        // the duplicate key; the keys let item state follow its entry when the list changes.
        lazyScope.items(popularContents.size, key = { popularContents[it].id }) { index ->
            PopularContentBoxContent(
                popularContents, isLoading, showPlaceholder, onLoadNextPage,
                boxScope, density, columnCount, onContentClick, index
            )
        }
    }
}
