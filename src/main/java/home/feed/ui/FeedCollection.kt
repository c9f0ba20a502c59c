/*
 * Shows feed motion items in a two-column, scrolling grid. Every cell gets the same video player
 * taken from the composition, along with its index and the caller's action callback, so playback
 * is coordinated by FeedMotionItems rather than by the grid. The grid clears the navigation bar
 * and starts below the GridTopPadding offset.
 */
package home.feed.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import feed.action.FeedAction
import feed.cover.ui.FeedMotionItems
import home.feed.theme.GridTopPadding
import player.ui.LocalExoPlayer
import revive.app.feature.home.domain.model.FeedCollectionItem

@Composable
fun showMotionGrid(
    motions: List<FeedCollectionItem.Motion>,
    onAction: (FeedAction) -> Unit
) {
    // One player instance from LocalExoPlayer is handed to every cell instead of each cell making
    // its own.
    val videoPlayer = LocalExoPlayer.current

    // Columns are spaced 16dp apart with 16dp side padding; vertical spacing comes from each
    // cell's 8dp top and bottom padding.
    LazyVerticalGrid(
        columns = GridCells.Fixed(2),
        modifier = Modifier
            .fillMaxSize()
            .navigationBarsPadding(),
        contentPadding = PaddingValues(
            start = 16.dp,
            top = GridTopPadding,
            end = 16.dp
        ),
        horizontalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // Keying by id lets cells keep their state when the list reorders; Compose throws if two
        // motions share an id.
        itemsIndexed(
            items = motions,
            key = { _, item ->
                item.id
            }
        ) { index, item ->

            FeedMotionItems(
                modifier = Modifier
                    .padding(vertical = 8.dp)
                    .wrapContentHeight()
                    .fillMaxWidth(),
                index = index,
                motion = item,
                mediaExoPlayer = videoPlayer,
                onAction = onAction
            )
        }
    }
}
