/*
 * Derives the next pagination key from the paginator's current key and a newly loaded page.
 */
package app.search.viewmodel

import catalog.CollectionItemsPage
import paging.Paginator
import revive.app.feature.home.domain.model.FeedCollectionItem

object SearchPageCombiner : suspend (Paginator<PaginationKey, FeedCollectionItem.Motion>, CollectionItemsPage) -> PaginationKey {
    override suspend fun invoke(
        lastPaginator: Paginator<PaginationKey, FeedCollectionItem.Motion>,
        newPage: CollectionItemsPage,
    ): PaginationKey = (lastPaginator.currentKey as PaginationKey).let {
        // The query is kept and only the cursor advances: key (cats, A) plus a page with nextPage
        // B gives (cats, B).
        PaginationKey(
            query = it.query,
            cursor = newPage.nextPage,
        )
    }
}
