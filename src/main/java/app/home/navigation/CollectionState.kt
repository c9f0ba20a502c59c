package app.home.navigation

import collection.CollectionUiModel
import collection.MotionAction
import mvi.UiState
import revive.app.feature.home.domain.model.FeedCollectionItem

sealed interface CollectionState : UiState {
    /**
     * currentlyPlayingItem may be null, and categories may be empty.
     */
    data class DisplayContent(
        val categories: List<CollectionUiModel>,
        val currentlyPlayingItem: FeedCollectionItem.Motion?
    ) : CollectionState

    object Idle : CollectionState

    companion object {
        /** The content the similar-content list shows first, before a motion plays. */
        fun DisplayContent(categories: List<CollectionUiModel>, addedCollectionId: Long?): CollectionState =
            DisplayContent(categories, currentlyPlayingItem = null)

        /** The same content with [action]'s motion playing. */
        fun CurrentlyPlayingUpdate(displayContent: DisplayContent, action: MotionAction.Play): CollectionState =
            displayContent.copy(currentlyPlayingItem = action.motion)

        /** The same content with its collections rebuilt (a favourite toggled). */
        fun ContentUpdated(previousState: DisplayContent, newCategories: List<CollectionUiModel>): CollectionState =
            previousState.copy(categories = newCategories)
    }
}
