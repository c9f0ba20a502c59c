package app.category.loading

import paginator.Paginator
import paging.CollectionItemsPage
import revive.app.feature.home.domain.model.FeedCollectionItem

/* Key of the page that follows the one just loaded. */
suspend fun PaginatorResultMapper(
    paginator: Paginator<String, CollectionItemsPage<FeedCollectionItem.Motion>>,
    page: CollectionItemsPage<FeedCollectionItem.Motion>
): String? {
    // Returns the loaded page's own next key, or null when the page reports none.
    return page.nextPage
}
