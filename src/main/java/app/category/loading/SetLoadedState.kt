/*
 * Replaces whatever state is current with the captured Content snapshot, unchanged.
 */
package app.category.loading

import app.collection.ui.CollectionUiState

internal class SetLoadedState(
    private val state: CollectionUiState.Content
) : (CollectionUiState) -> CollectionUiState {
    override fun invoke(p0: CollectionUiState): CollectionUiState {
        return state
    }
}
