package app.ui.util

import androidx.compose.foundation.gestures.ScrollScope
import androidx.compose.foundation.lazy.LazyListState

/**
 * Scrolls forward one viewport width at a time until the item at [index] is visible
 * or the last item has been reached.
 */
class ScrollUntilVisibleAction(
    private val state: LazyListState,
    private val index: Int
) : suspend (ScrollScope) -> Unit {
    override suspend operator fun invoke(scope: ScrollScope) {
        while (!state.isIndexVisible(index)) {
            // -1 for an empty list makes the check below pass only when totalItemsCount is 0 or less.
            val lastIndex = if (state.layoutInfo.visibleItemsInfo.isEmpty()) -1 else state.layoutInfo.visibleItemsInfo.last().index
            // Without this exit, an index that never becomes visible would keep the loop running
            // forever.
            if (lastIndex >= state.layoutInfo.totalItemsCount -1) {
                break
            }

            scope.scrollBy(state.layoutInfo.viewportSize.width.toFloat())
        }
    }
}
