/*
 * Triggers a callback when the pager's current page nears the last page.
 */
package app.ui.util

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import com.google.accompanist.pager.PagerState

@Composable
fun PagerState.LoadMore(
    prefetchDistance: Int,
    callback: () -> Unit
) {
    val lastVisibleItemIndex = remember(currentPage) {
        derivedStateOf {
            // With pageCount 10 and prefetchDistance 2, this is true from page 8; the effect
            // reruns only when this value flips.
            currentPage >= pageCount - prefetchDistance
        }
    }
    LaunchedEffect(lastVisibleItemIndex.value) {
        if (lastVisibleItemIndex.value) callback()
    }
}
