/*
 * Draws a fixed-height top bar with a row of titles in the middle and optional slots at each end,
 * and moves that row so it follows a pager. CategoryToolbar lays out the row and the slots, and
 * ToolbarTitle draws one title. scrollTogetherAndCenter ties a LazyListState to a PagerState, so
 * the same listState must be passed to both it and CategoryToolbar. Pager page n maps to list item
 * n + 1. The row is scrolled only by code, by an amount that depends on how far the current page
 * has been swiped.
 */
package app.home.motion

import androidx.compose.foundation.layout.statusBarsPadding
import revive.app.R

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.collection.ui.CollectionTitleState
import app.theme.AppColors
import app.ui.util.ScrollUntilVisibleAction
import app.ui.util.findItemAt
import app.ui.util.isIndexVisible

import com.google.accompanist.pager.PagerState

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach

import kotlin.math.abs
import kotlin.math.sign

/**
 * Also used as the row's horizontal padding, which keeps the titles clear of the left and right
 * slots.
 */
internal val ItemHeight = 56.dp

@Composable
fun CategoryToolbar(
    modifier: Modifier = Modifier,
    titles: List<CollectionTitleState>,
    listState: LazyListState = rememberLazyListState(),
    leftContent: @Composable () -> Unit = {},
    rightContent: @Composable () -> Unit = {},
) {
    BoxWithConstraints(
        modifier = modifier
            .statusBarsPadding()
            .height(72.dp)
            .fillMaxWidth()
    ) {
        // Users cannot scroll the row, so its position comes only from programmatic scrolls on the
        // shared listState.
        LazyRow(
            modifier = Modifier
                .padding(horizontal = ItemHeight)
                .fillMaxWidth()
                .align(Alignment.Center)
                .fadingEdges(32),
            state = listState,
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            userScrollEnabled = false,
        ) {
            items(items = titles) { item ->
                ToolbarTitle(item.text, item.isPro, item.isSelected)
            }
        }

        Box(
            modifier = Modifier
                .align(Alignment.CenterStart)
                .padding(horizontal = 16.dp)
        ) {
            leftContent()
        }
        Box(
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .padding(horizontal = 16.dp)
        ) {
            rightContent()
        }
    }
}

@Composable
fun ToolbarTitle(
    title: String,
    pro: Boolean,
    selected: Boolean
) {
    // Both the title and the pro label read this one animated colour, so they fade together when
    // selection changes.
    val titleColor = animateColorAsState(
        if (selected) AppColors.Selected else AppColors.Unselected
    )
    Row {
        Text(
            text = title,
            color = titleColor.value,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
        )
        if (pro) {
            Text(
                text = stringResource(R.string.pro),
                modifier = Modifier.padding(2.dp),
                color = titleColor.value,
                fontSize = 10.sp,
                fontWeight = FontWeight.Bold,
            )
        }
    }
}

@Composable
fun scrollTogetherAndCenter(
    listState: LazyListState,
    pagerState: PagerState,
) {
    // Keyed on the item count alone, so the effect restarts (cancelling the old collection) when
    // titles are added or removed, not on every layout pass.
    val layoutKey by remember { derivedStateOf { listState.layoutInfo.totalItemsCount } }
    LaunchedEffect(layoutKey) {
        val layoutInfo = { listState.layoutInfo }

        snapshotFlow { pagerState.currentPage }
            .map { it + 1 }
            .onEach { index ->
                if (!listState.isIndexVisible(index)) {
                    // Brings the new page's title into view first, so the centring step below can
                    // find its layout info.
                    listState.scroll(block = ScrollUntilVisibleAction(listState, index))
                }
            }
            .combine(snapshotFlow { pagerState.currentPageOffset }) { index, offset ->
                index to offset
            }
            .mapNotNull { (index, offset) ->
                val info = layoutInfo()
                // Half the viewport's end offset, which is the viewport's horizontal centre: 400
                // gives 200.
                val listWidth = info.viewportEndOffset / 2f
                val currentItemLayoutInfo = info.findItemAt(index) ?: return@mapNotNull null
                // The neighbour is chosen by the sign of the swipe offset: 0.3 picks index + 1 and
                // -0.3 picks index - 1. At 0 it picks the item itself, which makes the distance 0.
                // A null from either lookup drops this emission.
                val nextItemLayoutInfo =
                    info.findItemAt(sign(offset).toInt() + index) ?: return@mapNotNull null
                val moveDistance = abs(
                    (nextItemLayoutInfo.offset + nextItemLayoutInfo.size / 2f) -
                            (currentItemLayoutInfo.offset + currentItemLayoutInfo.size / 2f)
                )
                // The start offset that puts the item's centre at the viewport centre: with a
                // centre of 200 and a size of 80, this is 160.
                val currentItemOffset = listWidth - currentItemLayoutInfo.size / 2f
                ScrollTogetherData(
                    distance = moveDistance,
                    currentItemOffset = currentItemOffset,
                    progress = offset,
                    currentPosition = index,
                    currentCenteredItemOffset = currentItemLayoutInfo.offset.toFloat()
                )
            }
            .collectLatest { data ->
                listState.scroll {
                    // Centre the current title, shifted toward its neighbour by the page offset
                    val target = if (data.progress > 0f || data.progress < 0f) {
                        // Shifts the target by the page offset times the centre-to-centre
                        // distance. A distance of 100 and progress 0.3 give 160 - 30 = 130.
                        data.currentItemOffset - data.distance * data.progress
                    } else {
                        data.currentItemOffset
                    }
                    // Moves the item from where it is now to the target. An item at 170 needs
                    // scrollBy(40) to land at 130. collectLatest cancels an unfinished scroll when
                    // a newer value arrives.
                    scrollBy(data.currentCenteredItemOffset - target)
                }
            }
    }
}
