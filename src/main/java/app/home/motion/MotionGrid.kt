/*
 * Lays out motion items in a two-column lazy grid and hands each index, the whole list, the paging
 * flag and the callbacks to the per-item content. The player is read once from the composition
 * local and passed to every item, so all cards receive the same player instance.
 */
package app.home.motion

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import collection.MotionAction
import player.ui.LocalExoPlayer
import revive.app.feature.home.domain.model.FeedCollectionItem

@Composable
fun MotionGrid(
    motions: List<FeedCollectionItem.Motion>,
    hasNextPage: Boolean,
    paddingValues: PaddingValues,
    autoPlay: Boolean,
    onNextPageAction: () -> Unit,
    onMotionAction: (MotionAction) -> Unit,
) {
    // The !! throws if no player was provided above this composable in the tree.
    val player = LocalExoPlayer.current!!
    // Navigation bar padding keeps the grid clear of the system bar.
    val modifierMotion = Modifier.navigationBarsPadding().fillMaxSize()
    LazyVerticalGrid(
        columns = GridCells.Fixed(2),
        modifier = modifierMotion,
        state = rememberLazyGridState(),
        contentPadding = paddingValues,
        horizontalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        items(
            count = motions.size,
            contentType = { null },
        ) { index ->
            MotionGridItemContent(
                index,
                motions,
                hasNextPage,
                onNextPageAction,
                autoPlay,
                player,
                onMotionAction,
            )
        }
    }
}
