/*
 * Shows search results as a two-column grid of motion cards, or an empty state carrying the query
 * when the list is empty. Two single cells come first, then one MotionItemContent per motion
 * sharing one player, the action callback and the paging callback.
 */
package app.search

import collection.MotionAction
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import player.LocalExoPlayer
import revive.app.feature.home.domain.model.FeedCollectionItem

@Composable
fun motionGrid(
    motions: List<FeedCollectionItem.Motion>,
    searchQuery: String,
    onMotionAction: (MotionAction) -> Unit,
    loadMore: () -> Unit,
    modifier: Modifier = Modifier
) {

    // The double bang throws if no player was provided through the composition local, so this must
    // be composed under such a provider.
    val player = LocalExoPlayer.current!!

    if (motions.isNotEmpty()) {
        LazyVerticalGrid(
            columns = GridCells.Fixed(2),
            modifier = modifier,
        ) {
            item(content = itemContent)

            item(content = itemContent)

            items(
                motions.size
            ) {
                // The grid index is passed as the position used to pick the motion and to decide
                // when to ask for more.
                MotionItemContent(
                    motions = motions,
                    motionItems = motions,
                    onLoadMore = loadMore,
                    player = player,
                    onMotionAction = onMotionAction,
                    index = it
                )
            }
        }
    } else {
        SearchEmptyState(
            modifier = modifier,
            searchQuery = searchQuery
        )
    }
}
