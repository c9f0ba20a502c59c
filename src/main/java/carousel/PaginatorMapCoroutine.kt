package carousel

import paging.CollectionItemsPage
import paging.Paginator
import revive.app.feature.home.domain.model.FeedCollectionItem

/** Returns the cursor of the page that follows the loaded one. */
internal suspend fun Paginator<String, FeedCollectionItem.Motion>.PaginatorMapCoroutine(
    pageResult: CollectionItemsPage<FeedCollectionItem.Motion>,
): String? = pageResult.nextPage
