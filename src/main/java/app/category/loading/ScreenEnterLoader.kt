/*
 * Loads the collections shown when the category screen opens, choosing the source by how the
 * screen was entered. It sets Loading first. It then fetches either the feed or the Cover children
 * of a parent collection and keeps only collections made entirely of motions. The result is either
 * an error state, an empty Content state, or a filled id map, recorded entry analytics and a
 * hand-off of the list to displayCategories.
 */
package app.category.loading

import app.collection.ui.CollectionUiState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import revive.app.feature.category.presentation.CategoryViewModel
import revive.app.feature.category.presentation.model.CollectionStartSource
import revive.app.feature.core.data.model.CollectionLoadStrategy
import revive.app.feature.home.domain.model.FeedCollectionItem
import timber.log.Timber

internal class ScreenEnterLoader(
    private val viewModel: CategoryViewModel,
    private val source: CollectionStartSource,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.updateState { CollectionUiState.Loading }
        when (source) {
            is CollectionStartSource.Collection -> {
                // A collection is kept when every item is a Motion, and an empty collection passes
                // too, since all is true on an empty list. The filter runs before the extra
                // collection is prepended, so the fetched collection is not checked.
                viewModel.collectionRepository.loadCollections()
                    .map { it.filter { it.items.all { it is FeedCollectionItem.Motion } } }
                    // A collection that the feed lacks (a link's) is fetched and comes first.
                    .map { feed -> if (feed.any { it.id == source.collectionId }) feed else listOfNotNull(viewModel.collectionRepository.getCategory(source.collectionId)) + feed }
                    .onFailure {
                        // A failed load is logged, reported as a general error and switches the
                        // screen to the error state.
                        Timber.d(it, "can't load collections")
                        viewModel.analytics.logGeneralError(it)
                        viewModel.updateState(ErrorStateUpdate.Instance)
                    }
                    .onSuccess { collections ->
                        if (collections.isEmpty()) {
                            // When no collection remains, the screen gets an empty Content state
                            // rather than an error, carrying the similar-content flag from the
                            // screen arguments.
                            viewModel.updateState {
                                CollectionUiState.Content(
                                    false,
                                    0L,
                                    viewModel.collectionArguments.isFromSimilarContent,
                                    emptyList()
                                )
                            }
                        } else {
                            // Clearing first drops entries from any earlier load, so the map holds
                            // exactly this list.
                            viewModel.collectionsById.clear()
                            viewModel.collectionsById.putAll(collections.map { it.id to it })

                            // The saved analytics data is changed in place, and its two source
                            // fields get fixed codes for this way of entering the screen.
                            val enterMetadata = viewModel.analytics.savedData
                                .apply {
                                    featureSource = 3
                                    contentSource = 2
                                }
                            val collection = viewModel.collectionsById[source.collectionId]
                            // Here the start collection is missing only when the extra fetch
                            // returned null, and then the label falls back to unknown.
                            enterMetadata.sourceDetailed = collection?.title ?: "unknown"
                            viewModel.displayCategories(collections, source.collectionId)
                        }
                    }
            }

            is CollectionStartSource.Cover -> {
                // Loads the parent collection, then loads each Cover item in it as a collection of
                // its own.
                viewModel.collectionRepository.loadCollection(
                    CollectionLoadStrategy.Cache(source.parentCollectionId, true)
                ).map { collection ->
                    collection.items
                        .filterIsInstance<FeedCollectionItem.Cover>()
                        .map {
                            // Child loads run concurrently in the given scope and awaitAll waits
                            // for every one. A child whose result is a failure is dropped rather
                            // than failing the whole load.
                            scope.async {
                                viewModel.collectionRepository.loadCollection(
                                    CollectionLoadStrategy.Cache(it.id, true)
                                )
                            }
                        }
                        .awaitAll()
                        .mapNotNull { it.getOrNull() }
                }.map { collections ->
                    collections.filter {
                        // Unlike the feed path, nothing adds the start collection back here, so if
                        // it is filtered out or fails to load, its label below is unknown.
                        it.items.all { it is FeedCollectionItem.Motion }
                    }
                }.onFailure {
                    Timber.d(it, "can't load collections")
                    viewModel.analytics.logGeneralError(it)
                    viewModel.updateState(ErrorStateUpdate.Instance)
                }.onSuccess { collections ->
                    if (collections.isEmpty()) {
                        viewModel.updateState {
                            CollectionUiState.Content(
                                false,
                                0L,
                                viewModel.collectionArguments.isFromSimilarContent,
                                emptyList()
                            )
                        }
                    } else {
                        viewModel.collectionsById.clear()
                        viewModel.collectionsById.putAll(collections.map { it.id to it })

                        val enterMetadata = viewModel.analytics.savedData
                            .apply {
                                featureSource = 3
                                contentSource = 2
                            }
                        val collection = viewModel.collectionsById[source.collectionId]
                        enterMetadata.sourceDetailed = collection?.title ?: "unknown"

                        viewModel.displayCategories(collections, source.collectionId)
                    }
                }
            }
        }
    }
}
