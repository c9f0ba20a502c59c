/*
 * Merges a loaded page of motions into one collection's on-screen entry. It first compares the
 * page's item ids with the collection returned by the view model and sends a tracking event
 * listing any overlap. Then, in a Content state, it appends the page to that collection's items
 * and uses the next cursor to set whether more pages follow.
 */
package app.category.loading

import app.collection.ui.CollectionItem
import app.collection.ui.CollectionUiState
import collection.CollectionUiModel
import paging.CollectionItemsPage
import revive.app.feature.category.presentation.CategoryViewModel
import revive.app.feature.home.domain.model.FeedCollectionItem
import mapping.FeatureSourceMapper

internal class CollectionMotionsUpdater(
    private val viewModel: CategoryViewModel,
    private val collection: CollectionUiModel
) : suspend (CollectionItemsPage<FeedCollectionItem.Motion>, String?) -> Unit {
    override suspend fun invoke(page: CollectionItemsPage<FeedCollectionItem.Motion>, cursor: String?) {
        val currentCollection = viewModel.getCollectionById(collection.id)
        // The ids go into a set, so each membership check in the filter below is a hash lookup
        // rather than a scan of the page.
        val ids = page.items.map { it.id }.toSet()
        // Items of the loaded page that the collection already holds
        val conflicts = currentCollection.items.filter { it.id in ids }
        // Overlapping items are only reported here; the page is still appended in full below.
        if (conflicts.isNotEmpty()) {
            val analytics = viewModel.analytics
            val savedData = analytics.savedData
            analytics.tracker.primarySenders.track(
                "motion_error",
                LinkedHashMap(
                    mapOf(
                        "session_id" to savedData.sessionId,
                        "error_screen" to FeatureSourceMapper.toLabel(savedData.featureSource),
                        "collection_id" to currentCollection.id,
                        "duplicated_ids" to conflicts.map { it.id }.joinToString(","),
                        "next_cursor" to cursor
                    )
                )
            )
        }
        val newMotions = page.items
        val currentState = viewModel.state.value
        // Outside a Content state the state is left as it is, though the overlap event may already
        // have been sent.
        if (currentState is CollectionUiState.Content) {
            val updatedCollectionStates = currentState.collectionStates.map { oldState ->
                if (oldState.id == collection.id) {
                    // An entry that was not Content, such as an Error, starts from no items and
                    // becomes Content holding only this page. For example, old items [a, b] and a
                    // page [c] give [a, b, c].
                    val oldItems = (oldState as? CollectionItem.Content)?.items
                        ?: emptyList()
                    // A non-empty next cursor means more may follow, whatever the size of the merged page.
                    // The new page goes after the items already shown.
                    CollectionItem.Content(
                        id = oldState.id,
                        hasMore = !cursor.isNullOrEmpty(),
                        isPro = oldState.isPro,
                        title = oldState.title,
                        items = oldItems + newMotions
                    )
                } else {
                    oldState
                }
            }
            viewModel.updateState(
                SetItemsState(
                    currentState,
                    updatedCollectionStates
                )
            )
        }
    }
}
