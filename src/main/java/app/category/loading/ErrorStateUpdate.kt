/*
 * Maps any CollectionUiState to a CollectionUiState.Error that carries one fixed string resource
 * and ignores the input state; Instance is a single shared copy for callers.
 */
package app.category.loading

import text.UiText
import app.collection.ui.CollectionUiState

class ErrorStateUpdate : (CollectionUiState) -> CollectionUiState {
    companion object {
        val Instance = ErrorStateUpdate()
    }

    override fun invoke(state: CollectionUiState): CollectionUiState {
        // Replaces the current state with an error state
        val errorUiText = UiText.ResourceString(0x7f13026d)
        return CollectionUiState.Error(errorUiText)
    }
}
