/*
 * Renders one collection section of the home feed for a given list index. It wraps
 * CollectionSection with the shared player, the currently playing motion from the view state and
 * the three callbacks passed in at construction. Content builds one instance per lazy item and
 * calls it at once.
 */
package feature.home.collection

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.google.android.exoplayer2.ExoPlayer

import app.home.navigation.CollectionState

import collection.CollectionUiModel
import collection.MotionAction

import revive.app.feature.home.domain.model.FeedCollectionItem

import app.home.feedcollection.CollectionSection

class CollectionItemContent(
    private val items: List<CollectionUiModel>,
    private val player: ExoPlayer,
    private val viewState: CollectionState.DisplayContent,
    private val onMotionAction: (CollectionUiModel, MotionAction) -> Unit,
    private val onCoverAction: (FeedCollectionItem.Cover) -> Unit,
    private val onSeeAllClick: (CollectionUiModel) -> Unit
) {

    /**
     * Index must be a valid position in items or the lookup throws. The first section gets 16dp
     * top padding and every later one gets 32dp, so only index 0 sits tighter against the list
     * top.
     */
    @Composable
    operator fun invoke(
        item: LazyItemScope,
        index: Int
    ) {
        CollectionSection(
            modifier = Modifier.padding(
                start = 16.dp,
                top = if (index == 0) 16.dp else 32.dp,
                end = 16.dp
            ),
            category = items[index],
            exoPlayer = player,
            motion = viewState.currentlyPlayingItem,
            onMotionAction = onMotionAction,
            onCoverClick = onCoverAction,
            onSeeAllClick = onSeeAllClick
        )
    }
}
