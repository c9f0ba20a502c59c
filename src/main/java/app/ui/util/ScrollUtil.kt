/*
 * Index-based visibility lookups for lazy lists, and conversion of pager page changes into
 * directional scroll events.
 */
package app.ui.util

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.snapshotFlow
import com.google.accompanist.pager.PagerState
import kotlinx.coroutines.flow.collect
import androidx.compose.foundation.lazy.LazyListLayoutInfo
import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.foundation.lazy.LazyListState

/**
 * Only items currently laid out count, so an index scrolled out of the viewport returns false.
 */
fun LazyListState.isIndexVisible(index: Int): Boolean {
    return layoutInfo.visibleItemsInfo.any {
        it.index == index
    }
}

@Composable
fun PagerState.trackScroll(
    onScrollEvent: (ScrollEvent) -> Unit
) {
    LaunchedEffect(this, onScrollEvent) {
        snapshotFlow { currentPage }.onEachWithLatest { previous: Int?, current: Int ->
            if (previous == null) return@onEachWithLatest
            // snapshotFlow skips repeated pages, so equal values never reach here; page 3 to 5
            // gives Forward(3, 5).
            if (previous < current) {
                onScrollEvent(ScrollEvent.Forward(previous, current))
            } else {
                onScrollEvent(ScrollEvent.Backward(previous, current))
            }
        }.collect()
    }
}

/**
 * Returns null when the item is not currently visible.
 */
fun LazyListLayoutInfo.findItemAt(index: Int): LazyListItemInfo? = visibleItemsInfo.firstOrNull { it.index == index }
