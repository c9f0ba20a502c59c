/*
 * Lays out motion items in a horizontal pager with one CarouselCard per page, and every card
 * shares the ExoPlayer taken from a composition local. The page the pager lands on is reported
 * through onMotionSelected, and LoadMore calls onLoadMore based on the pager position. Each card
 * is marked active when its page equals currentPage, which drives its overlay fade, and it shrinks
 * as it moves away from the centre.
 */
package carousel.content

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import app.feed.SheetValue
import app.ui.util.LoadMore
import motion.MotionAction
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.PagerState
import com.google.accompanist.pager.calculateCurrentOffsetForPage
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach
import player.ui.LocalExoPlayer
import revive.app.feature.home.domain.model.FeedCollectionItem
import kotlin.math.absoluteValue

@OptIn(ExperimentalPagerApi::class)
@Composable
fun CarouselPager(
    motions: List<FeedCollectionItem.Motion>,
    onMotionAction: (MotionAction) -> Unit,
    pagerState: PagerState,
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues,
    onMotionSelected: (FeedCollectionItem.Motion) -> Unit,
    galleryState: State<SheetValue>,
    onLoadMore: () -> Unit
) {
    // The !! throws if no ExoPlayer is provided in the composition. This one instance is handed to
    // every card.
    val exoPlayer = LocalExoPlayer.current!!

    // The collector reads this updated reference, so a list replaced at the same size is seen
    // without restarting. A size change restarts the effect, and snapshotFlow then emits the
    // current page again. getOrNull drops a page index that no longer exists in the list.
    val currentMotions by rememberUpdatedState(motions)
    LaunchedEffect(pagerState, motions.size) {
        snapshotFlow { pagerState.currentPage }
            .mapNotNull { page -> currentMotions.getOrNull(page) }
            .onEach { motion ->
                onMotionSelected(motion)
            }
            .launchIn(this)
    }

    // Passes a prefetchDistance of 5 to LoadMore, which decides when onLoadMore runs.
    pagerState.LoadMore(prefetchDistance = 5) {
        onLoadMore()
    }

    // Keying by id keeps each card's remembered state (favourite copy, fade animatable) attached
    // to its item when items are inserted or removed, so ids must be unique within the list.
    HorizontalPager(
        count = motions.size,
        modifier = modifier,
        state = pagerState,
        contentPadding = contentPadding,
        key = { index ->
            motions[index].id
        }) { page ->
        val motion = motions[page]
        // currentPage changes during a drag, so a card can turn active or inactive before the
        // scroll settles.
        val isActive = currentPage == page

        // galleryState.value is read inside the page content rather than at the top of
        // CarouselPager.
        CarouselCard(
            modifier = Modifier.graphicsLayer {
                // Shrinks pages as they scroll away from the centre
                val scale = 1f - calculateCurrentOffsetForPage(page).absoluteValue * 0.1f
                // Worked values: offset 0 gives scale 1.0, offset 0.5 gives 0.95, and a neighbour
                // one page away gives 0.9.
                scaleX = scale
                scaleY = scale
            },
            index = page,
            item = motion,
            isActive = isActive,
            exoPlayer = exoPlayer,
            galleryState = galleryState.value,
            onMotionAction = onMotionAction
        )
    }
}
