/*
 * Shows popular content in a fixed-column staggered grid. BoxWithConstraints measures the
 * available space first so a per-column width can be worked out, and that width, the screen
 * density, the box scope and the callbacks all go to a PopularContentGridBuilder, which emits the
 * grid items.
 */
package app.gallery.ui

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp

import revive.app.feature.gallery.data.model.ImageContentUiModel

@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun PopularContentGrid(
    content: List<ImageContentUiModel.PopularContent>,
    showPlaceholder: Boolean,
    isLoading: Boolean,
    onContentClick: (ImageContentUiModel) -> Unit,
    onLoadNextPageAction: () -> Unit,
    modifier: Modifier = Modifier,
    columns: Int = 2,
    gridState: LazyStaggeredGridState,
    contentPadding: PaddingValues = PaddingValues(
        start = 0.dp,
        top = 0.dp,
        end = 0.dp,
        bottom = 0.dp
    )
) {
    val density = LocalDensity.current
    BoxWithConstraints {
        // maxWidth is in pixels and the integer division drops the remainder, e.g. 1081 px over
        // the default 2 columns gives 540; the 8dp gaps and contentPadding are not taken out of
        // this figure.
        val screenWidth = constraints.maxWidth
        // Width available to a single column, in pixels
        val columnWidth = screenWidth / columns
        // The caller's modifier goes on the grid, not on the measuring box; the computed column
        // width is passed into the builder's columnCount parameter.
        LazyVerticalStaggeredGrid(
            columns = StaggeredGridCells.Fixed(columns),
            modifier = modifier,
            state = gridState,
            contentPadding = contentPadding,
            verticalItemSpacing = 8.dp,
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            content = PopularContentGridBuilder(
                content, isLoading, showPlaceholder, onLoadNextPageAction,
                this@BoxWithConstraints, density, columnWidth, onContentClick
            )
        )
    }
}
