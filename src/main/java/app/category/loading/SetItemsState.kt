package app.category.loading

import contract.CollectionState
import app.collection.ui.CollectionUiState

class SetItemsState(
    private val content: CollectionUiState.Content,
    collectionStates: ArrayList<CollectionState>
) : (CollectionUiState) -> CollectionUiState {

    /**
     * Held by reference, not copied, so later changes to the ArrayList show here.
     */
    private val collectionStates: List<CollectionState> = collectionStates

    override fun invoke(state: CollectionUiState): CollectionUiState {
        return content.copy(collectionStates = collectionStates)
    }
}
