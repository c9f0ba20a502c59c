/*
 * State reducer that ignores the incoming state and returns a copy of the captured Content with
 * collectionStates replaced by the given list.
 */
package app.category.loading

import app.collection.ui.CollectionItem
import app.collection.ui.CollectionUiState

class SetItemsState(
    private val content: CollectionUiState.Content,
    collectionStates: List<CollectionItem>
) : (CollectionUiState) -> CollectionUiState {

    private val collectionStates: List<CollectionItem> = collectionStates

    override fun invoke(state: CollectionUiState): CollectionUiState {
        return content.copy(collectionStates = collectionStates)
    }
}
