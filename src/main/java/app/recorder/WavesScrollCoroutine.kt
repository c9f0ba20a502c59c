/*
 * Scrolls the selected wave item to selectedOffset pixels past the list start by passing a
 * negative offset, clamping the index; an empty list uses 0.
 */
package app.recorder

import androidx.compose.foundation.lazy.LazyListState

suspend fun LazyListState.scrollWaves(
    amplitudes: List<Float>,
    selectedIndex: Int,
    selectedOffset: Int,
) {
    scrollToItem(
        index = selectedIndex.coerceIn(0, maxOf(0, amplitudes.lastIndex)),
        scrollOffset = -selectedOffset,
    )
}
