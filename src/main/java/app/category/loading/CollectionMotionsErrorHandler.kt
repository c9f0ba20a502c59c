/*
 * Handles a failed motions load for one collection. It logs the error and, when the screen shows
 * content, marks that collection as errored unless it already has items on screen.
 */
package app.category.loading

import app.collection.ui.CollectionItem
import app.collection.ui.CollectionUiState
import collection.CollectionUiModel
import revive.app.feature.category.presentation.CategoryViewModel
import text.UiText
import timber.log.Timber

internal class CollectionMotionsErrorHandler(
    private val collection: CollectionUiModel,
    private val viewModel: CategoryViewModel
) : suspend (Throwable) -> Unit {
    override suspend fun invoke(error: Throwable) {
        Timber.d(
            error,
            "can't load motions for collection #${collection.id}"
        )
        Timber.d(
            error,
            "error for collection: ${collection.id}"
        )
        // Only a Content state holds per-collection entries. In Loading or any other state the
        // error is logged and nothing else changes.
        val currentState = viewModel.state.value
        if (currentState is CollectionUiState.Content) {
            val updatedCollectionStates =
                currentState.collectionStates.map { oldState ->
                    if (oldState.id == collection.id) {
                        val oldItems = (oldState as? CollectionItem.Content)?.items
                        // An entry that is not Content, or is Content with no items, becomes an
                        // Error wrapping its old entry. One that already shows items keeps them,
                        // so a failure after items are visible does not hide them.
                        if (oldItems.isNullOrEmpty()) {
                            CollectionItem.Error(
                                item = oldState,
                                message = UiText.DynamicString("Can't load collection")
                            )
                        } else {
                            oldState
                        }
                    } else {
                        oldState
                    }
                }
            // Entries of all other collections pass through the map unchanged.
            viewModel.updateState(
                ReplaceCategoriesState(
                    currentState,
                    updatedCollectionStates
                )
            )
        }
    }
}
