/*
 * Represents the collection screen as initial, loading, loaded or failed. Content builds its title
 * list from its collection states.
 */
package app.collection.ui

import mvi.UiState
import text.UiText

sealed interface CollectionUiState : UiState {
    object Initial : CollectionUiState
    object Loading : CollectionUiState

    data class Content(
        val isProUser: Boolean,
        val selectedCategoryId: Long,
        val displayCloseButton: Boolean,
        val collectionStates: List<CollectionItem>,
    ) : CollectionUiState {
        /**
         * A title is selected when its id equals selectedCategoryId. The list is computed in the
         * constructor, so every copy rebuilds it.
         */
        val titleStates: List<CollectionTitleState> = collectionStates.map {
            CollectionTitleState(
                text = it.title,
                isPro = it.isPro,
                isSelected = it.id == selectedCategoryId,
            )
        }
    }

    data class Error(val message: UiText) : CollectionUiState {
        /**
         * Returns the same value as message.
         */
        val error: UiText get() = message
    }
}
