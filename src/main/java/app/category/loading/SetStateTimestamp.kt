/*
 * Reducer that ignores its input and returns the captured Content copied with selectedCategoryId
 * set to tab.
 */
package app.category.loading

import app.collection.ui.CollectionUiState

class SetStateTimestamp(
    private val content: CollectionUiState.Content,
    private val tab: Long
) : (CollectionUiState) -> CollectionUiState {

    override fun invoke(state: CollectionUiState): CollectionUiState {
        return content.copy(selectedCategoryId = tab)
    }
}
