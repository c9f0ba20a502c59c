/*
 * Loads one page of a collection through the view model's repository, keeping only motion items
 * and the page cursor.
 */
package app.category.loading

import collection.CollectionUiModel
import paging.CollectionItemsPage
import revive.app.feature.category.presentation.CategoryViewModel
import revive.app.feature.core.data.model.CollectionLoadStrategy
import revive.app.feature.home.domain.model.FeedCollectionItem

/* Loads one page of the collection and keeps only its motion items. */
suspend fun MotionPaginatorCoroutine(
    viewModel: CategoryViewModel,
    collection: CollectionUiModel,
    page: String?
): Result<CollectionItemsPage<FeedCollectionItem.Motion>> {
    // Asks for 20 items of this collection remotely; the page key is forwarded as given, null
    // included.
    val strategy = CollectionLoadStrategy.Remotely(20, collection.id, page, true)
    // A failed load stays a failure; on success non-motion items are dropped, so a page may hold
    // fewer than 20 items.
    return viewModel.collectionRepository.loadCollection(strategy).map { loaded ->
        CollectionItemsPage(loaded.items.filterIsInstance<FeedCollectionItem.Motion>(), loaded.cursor)
    }
}
