package app.ui.util

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.snapshotFlow
import com.google.accompanist.pager.PagerState as i_2
import kotlinx.coroutines.flow.collect
import androidx.compose.foundation.lazy.LazyListLayoutInfo as b0_2
import androidx.compose.foundation.lazy.LazyListItemInfo as l_2
import androidx.compose.foundation.lazy.LazyListState as p0_2

fun p0_2.isIndexVisible(index: Int): Boolean {
    return layoutInfo.visibleItemsInfo.any {
        it.index == index
    }
}

@Composable
fun i_2.trackScroll(
    onScrollEvent: (ScrollEvent) -> Unit
) {
    // A new onScrollEvent lambda restarts collection, and the first value after a restart only
    // seeds previous.
    LaunchedEffect(this, onScrollEvent) {
        snapshotFlow { currentPage }.onEachWithLatest { previous: Int?, current: Int ->
            if (previous == null) return@onEachWithLatest
            // snapshotFlow skips repeated equal values, so the else branch only sees current below
            // previous.
            if (previous < current) {
                onScrollEvent(ScrollEvent.Forward(previous, current))
            } else {
                onScrollEvent(ScrollEvent.Backward(previous, current))
            }
        }.collect()
    }
}

fun b0_2.findItemAt(index: Int): l_2? = visibleItemsInfo.firstOrNull { it.index == index }
