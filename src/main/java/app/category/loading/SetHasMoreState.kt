/*
 * A state update that disregards the current state and returns a copy of the given Content
 * snapshot with only hasMore replaced.
 */
package app.category.loading

import app.collection.ui.CollectionUiState

internal class SetHasMoreState(
    private val state: CollectionUiState.Content,
    private val hasMore: Boolean,
) : (CollectionUiState) -> CollectionUiState {
    override fun invoke(p0: CollectionUiState): CollectionUiState {
        return state.copy(hasMore = hasMore)
    }
}
