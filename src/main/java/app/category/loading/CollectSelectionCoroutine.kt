package app.category.loading

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.lerp
import kotlin.math.abs
import kotlin.math.sign
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.onEach

/*
 * Keeps the selected colours in sync with the pager: blends the gradient of the current page
 * with the one of the page it is scrolling towards.
 */
internal suspend fun CollectSelectionCoroutine(
    pagerState: g9.i_2,
    gradientItems: State<List<Pair<Color, Color>>>,
    selectedColors: MutableState<Pair<Color, Color>>
) {
    combine(
        snapshotFlow { pagerState.h() },
        snapshotFlow { pagerState.e() }
    ) { page, offset ->
        val current = gradientItems.value.getOrNull(page) ?: return@combine null
        val start = current.first
        val end = current.second
        // The offset's sign picks the neighbour: page 2 with offset -0.25 blends 25% towards page
        // 1, and offset 0 blends the page with itself.
        val neighbour = gradientItems.value.getOrNull(page + offset.sign.toInt())
        if (neighbour != null) {
            Pair(lerp(start, neighbour.first, abs(offset)), lerp(end, neighbour.second, abs(offset)))
        } else {
            // Past either end there is no neighbour; null is filtered out, so the colours keep
            // their last value.
            null
        }
    }
        .filterNotNull()
        .onEach { selectedColors.value = it }
        .collect()
}
