/*
 * A state update that ignores the current state and replaces it with the given Content snapshot.
 */
package app.category.loading

import app.collection.ui.CollectionUiState

internal class SetCategoriesState(
    private val state: CollectionUiState.Content
) : (CollectionUiState) -> CollectionUiState {
    override fun invoke(p0: CollectionUiState): CollectionUiState {
        return state
    }
}
