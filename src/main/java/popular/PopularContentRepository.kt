package popular

import concurrency.AppDispatchers
import gallery.data.source.PopularContentDataSource
import kotlinx.coroutines.withContext
import paging.CollectionItemsPage
import revive.app.feature.gallery.data.model.PopularContent

/** The backend's popular photos, a page at a time. */
interface PopularContentRepository {
    /** A page of at most [pageSize] photos after [cursor] (null: the first page); failures come back as a failed Result. */
    suspend fun getPopularContent(pageSize: Int, cursor: String?): Result<CollectionItemsPage<PopularContent>>
}

class PopularContentRepositoryImpl(
    private val dataSource: PopularContentDataSource,
    private val dispatchers: AppDispatchers,
) : PopularContentRepository {
    override suspend fun getPopularContent(pageSize: Int, cursor: String?) = withContext(dispatchers.io) {
        runCatching { dataSource.getPopularContent(pageSize, cursor) }
    }
}
