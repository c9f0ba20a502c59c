/*
 * Renders one pager page per entry of state.collectionStates and reports which page is in view.
 * Every gesture leaves as a CollectionAction through the four callbacks: page changes, next-page
 * requests tagged with the collection's id, motion gestures rewrapped from MotionAction, and
 * unlock taps. The pager position lives in the caller's PagerState.
 */
package app.home.motion

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.collection.ui.CollectionAction
import app.collection.ui.CollectionItem
import app.collection.ui.CollectionUiState
import app.theme.AppColors
import collection.MotionAction
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.PagerState
import loading.LoadingView
import revive.app.R

/**
 * The category screen's pages, one per collection: its motions in a two-column grid that asks for
 * the next page near its end, a spinner while the first page loads, or the page's error. Only the
 * page in view plays its videos. A pro collection offers the unlock button to a user without the
 * subscription.
 */
@OptIn(ExperimentalPagerApi::class)
@Composable
fun CollectionContentScreen(
    modifier: Modifier,
    state: CollectionUiState.Content,
    pagerState: PagerState,
    onCategoriesScrolled: (CollectionAction.CategoriesScrolled) -> Unit,
    onNextPage: (CollectionAction.LoadNextPage) -> Unit,
    onMotionAction: (CollectionAction) -> Unit,
    onUnlock: (CollectionAction.UnlockClick) -> Unit,
) {
    // The effect is keyed on pagerState, so the collector restarts only when another PagerState is
    // passed. snapshotFlow emits the current page at start and then each new page, so the caller
    // also hears the initial one.
    LaunchedEffect(pagerState) {
        snapshotFlow { pagerState.currentPage }.collect { onCategoriesScrolled(CollectionAction.CategoriesScrolled(it)) }
    }
    // The page count follows the list size, and an empty list gives a pager with no pages.
    HorizontalPager(count = state.collectionStates.size, modifier = modifier.fillMaxSize(), state = pagerState) { page ->
        val collection = state.collectionStates[page]
        Box(Modifier.fillMaxSize()) {
            // LoadNextPage carries collection.id so the caller knows which collection to extend.
            // autoPlay is true only where page equals currentPage: swiping from 0 to 1 stops page
            // 0 and starts page 1. The inner when has no else branch, so a new MotionAction kind
            // has to be mapped there before it compiles.
            when (collection) {
                is CollectionItem.Loading -> LoadingView()
                is CollectionItem.Error -> Text(
                    collection.message.resolve(),
                    Modifier.align(Alignment.Center).padding(horizontal = 40.dp),
                )
                is CollectionItem.Content -> MotionGrid(
                    motions = collection.items,
                    hasNextPage = collection.hasMore,
                    paddingValues = PaddingValues(start = 16.dp, top = 96.dp, end = 16.dp, bottom = 24.dp),
                    autoPlay = page == pagerState.currentPage,
                    onNextPageAction = { onNextPage(CollectionAction.LoadNextPage(collection.id)) },
                    onMotionAction = { action ->
                        onMotionAction(
                            when (action) {
                                is MotionAction.Click -> CollectionAction.OnMotionClicked(action)
                                is MotionAction.Play -> CollectionAction.OnPlayClicked(action)
                                is MotionAction.AddToFavourite -> CollectionAction.AddToFavouriteClicked(action)
                            }
                        )
                    },
                )
            }
            // The button is drawn after the page body inside the Box, so it lies on top at the
            // bottom. It checks only isPro and isProUser, so a pro collection that is still
            // loading or has failed shows it too, and a subscriber never sees it.
            if (collection.isPro && !state.isProUser) {
                Button(
                    onClick = { onUnlock(CollectionAction.UnlockClick()) },
                    modifier = Modifier.align(Alignment.BottomCenter).padding(24.dp),
                    colors = ButtonDefaults.buttonColors(backgroundColor = AppColors.Accent),
                ) {
                    Text(stringResource(R.string.category_unlock), color = AppColors.White)
                }
            }
        }
    }
}
