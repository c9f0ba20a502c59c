/*
 * Returns the item lambda for a lazy row of page dots. Each index draws an 8 dp circle, orange
 * when it is the pager's current page and light orange otherwise.
 */
package app.banner

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.PagerState

import theme.AccentOrange
import theme.PrimaryLightOrange

@OptIn(ExperimentalPagerApi::class)
fun pageIndicatorItem(
    pageCount: Int,
    pagerState: PagerState,
): @Composable LazyItemScope.(index: Int) -> Unit = { pageIndex ->
    Box(
        modifier = Modifier
            .padding(end = if (pageIndex != pageCount - 1) 8.dp else 0.dp)
            .size(8.dp)
            .clip(CircleShape)
            .background(if (pageIndex == pagerState.currentPage) AccentOrange else PrimaryLightOrange)
    )
}
