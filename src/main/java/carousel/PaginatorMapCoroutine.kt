package carousel

import revive.app.feature.home.domain.model.FeedCollectionItem

/** Returns the cursor of the page that follows the loaded one. */
private suspend fun Paginator<String, FeedCollectionItem.Motion>.PaginatorMapCoroutine(
    pageResult: CollectionItemsPage<FeedCollectionItem.Motion>,
): String? = pageResult.nextCursor
