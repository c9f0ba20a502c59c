package app.home.navigation

import collection.CollectionUiModel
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
}
