/*
 * Lays out the collection screen as a full-size vertical lazy list with one CollectionItemContent
 * per category in the view state. The current player, the view state and the callbacks are passed
 * down to each section, and the list is inset for the navigation bar with 24dp of bottom padding.
 */
package feature.home.collection

import androidx.compose.foundation.layout.navigationBarsPadding

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import app.home.navigation.CollectionState

import collection.CollectionUiModel
import collection.MotionAction

import player.ui.LocalPlayer

import revive.app.feature.home.domain.model.FeedCollectionItem

@Composable
fun Content(
    viewState: CollectionState.DisplayContent,
    onMotionAction: (CollectionUiModel, MotionAction) -> Unit,
    onCoverAction: (FeedCollectionItem.Cover) -> Unit,
    onSeeAllClick: (CollectionUiModel) -> Unit
) {

    // Requires a player supplied through LocalPlayer higher in the tree; the non-null assertion
    // throws if none is provided.
    val player = LocalPlayer.current!!
    val categories = viewState.categories
    LazyColumn(
        modifier = Modifier.navigationBarsPadding()
            .fillMaxSize(),
        contentPadding = PaddingValues(
            bottom = 24.dp
        ),
    ) {
        // Item count follows categories.size and each row's key comes from CollectionItemKey built
        // over the same list, so both describe one and the same category list.
        items(count = categories.size, key = CollectionItemKey(categories)) { feedIndex ->
            CollectionItemContent(
                items = categories,
                player = player,
                viewState = viewState,
                onMotionAction = onMotionAction,
                onCoverAction = onCoverAction,
                onSeeAllClick = onSeeAllClick
            ).invoke(this, feedIndex)
        }
    }
}
