/*
 * Resolves every collection item on the category screen that is still in the loading state, but
 * only when the view model's state is Content. Each loading item is fetched at the same time
 * through a cache strategy. Successful results are stored in the view model's collectionsById map
 * and turned into UI items, and failures become error items. The results then replace the matching
 * entries in the latest Content state.
 */
package app.category.loading

import app.collection.ui.CollectionItem
import app.collection.ui.CollectionUiState
import logging.AppLog
import app.ui.text.UiString
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import revive.app.feature.category.presentation.CategoryViewModel
import revive.app.feature.core.data.model.CollectionLoadStrategy

class CategoryLoadingCoroutine(
    private val viewModel: CategoryViewModel,
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val state = viewModel.state.value
        if (state !is CollectionUiState.Content) return

        val loadingCollections = state.titleStates.filterIsInstance<CollectionItem.Loading>()

        val collectionsById =
            loadingCollections
                .map { loadingState ->
                    val strategy = CollectionLoadStrategy.Cache(loadingState.id, true)
                    // Each loading item gets its own async block, so fetches run in parallel, and
                    // awaitAll suspends until all of them have finished.
                    scope.async {
                        loadingState to
                            viewModel.collectionRepository.getCollection(strategy)
                    }
                }.awaitAll()
                .associate { (loadingState, collection) ->
                    collection.onSuccess { collection ->
                        viewModel.collectionsById[collection.id] = collection
                    }.onFailure {
                        AppLog.d(it, "error getting collection with id: ${loadingState.id}")
                    }

                    // A failed fetch is logged and turned into an Error item that keeps the
                    // loading item as its base, so the slot stays in the list and does not
                    // disappear.
                    val newUiState =
                        collection.map { CategoryViewModel.toUiItem(it) }.getOrElse {
                            CollectionItem.Error(
                                baseUiItem = loadingState,
                                errorMessage = UiString.Text("Can't load collection"),
                            )
                        }

                    loadingState.id to newUiState
                }

        // The state is read again because it may have changed while the fetches were suspended.
        // Items are matched by id, and any id without a fetched result keeps its current state.
        val currentState = viewModel.state.value as? CollectionUiState.Content
        if (currentState == null) return

        val newTitleStates =
            currentState.titleStates.map { uiState ->
                collectionsById[uiState.id] ?: uiState
            }

        viewModel.setState {
            currentState.copy(titleStates = newTitleStates)
        }
    }
}
