/*
 * A state reducer that ignores the state passed to invoke and returns a copy of the captured
 * Content state with its collection list replaced by the given categories.
 */
package app.category.loading

import app.collection.ui.CollectionItem
import app.collection.ui.CollectionUiState

class ReplaceCategoriesState(
    private val state: CollectionUiState.Content,
    private val categories: List<CollectionItem>,
) : (CollectionUiState) -> CollectionUiState {
    override fun invoke(uiState: CollectionUiState): CollectionUiState =
        state.copy(
            collectionStates = categories,
        )
}
