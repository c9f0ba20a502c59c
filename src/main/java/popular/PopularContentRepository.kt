package popular

import paging.CollectionItemsPage
import revive.app.feature.gallery.data.model.PopularContent

/** The backend's popular photos, a page at a time. */
interface PopularContentRepository {
    /** A page of at most [pageSize] photos after [cursor] (null: the first page); failures come back as a failed Result. */
    suspend fun getPopularContent(pageSize: Int, cursor: String?): Result<CollectionItemsPage<PopularContent>>
}
