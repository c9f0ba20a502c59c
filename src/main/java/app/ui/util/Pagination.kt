package app.ui.util

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import g9.i_2

@Composable
fun i_2.LoadMore(
    prefetchDistance: Int,
    callback: () -> Unit
) {
    val lastVisibleItemIndex = remember(h()) {
        derivedStateOf {
            h() >= d.value - prefetchDistance
        }
    }
    // Keyed on the boolean, so callback fires once each time the threshold is crossed, not on
    // every scroll.
    LaunchedEffect(lastVisibleItemIndex.value) {
        if (lastVisibleItemIndex.value) callback()
    }
}
