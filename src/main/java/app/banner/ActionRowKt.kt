/*
 * Shows a horizontally swipeable pager of banners with a page indicator row laid over its
 * bottom-end corner. ActionRow creates one pager state and gives it to both the HorizontalPager
 * and ItemsLazyRow, so the indicators follow the current page. Each page and each indicator comes
 * from a helper that returns a lambda, which is called at once with the current scope and index.
 */
package app.banner

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.PagerState
import com.google.accompanist.pager.rememberPagerState
import home.banner.BannerAction
import home.banner.QuaroliaBanner

@OptIn(ExperimentalPagerApi::class)
@Composable
fun ActionRow(
    modifier: Modifier = Modifier,
    items: List<QuaroliaBanner>,
    onActionPerformed: (BannerAction) -> Unit,
) {

    // One pager state drives both the pager and the indicator row, and that sharing is what keeps
    // them in step.
    val pagerState = rememberPagerState()

    // Created with null and passed to every page, so all pages share this single action state.
    val actionState = rememberActionState(null)

    val context: Context = LocalContext.current

    Box(modifier = modifier) {
        // The key lambda returns the page index, so each page is identified by its position. An
        // empty list gives a pager with no pages.
        HorizontalPager(
            count = items.size,
            modifier = Modifier.fillMaxWidth(),
            state = pagerState,
            verticalAlignment = Alignment.Top,
            key = { it }
        ) { position ->
            onboardingPagerItem(items, actionState, onActionPerformed, context)(this, position)

        }

        // Indicators appear only for two or more banners. For example, 3 items give 3 indicators,
        // while a single banner shows none.
        if (items.size > 1) {
            ItemsLazyRow(
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 16.dp).align(Alignment.BottomEnd),
                count = items.size,
                pagerState = pagerState
            )
        }
    }

}

@OptIn(ExperimentalPagerApi::class)
@Composable
fun ItemsLazyRow(
    modifier: Modifier = Modifier,
    count: Int,
    pagerState: PagerState
) {

    LazyRow(
        modifier = modifier.wrapContentHeight().wrapContentWidth(),
        content = {
            items(count) {
                // Each indicator receives the total count and the shared pager state, and the
                // returned lambda is called with this item scope and the index.
                pageIndicatorItem(count, pagerState)(this, it)
            }
        })

}
