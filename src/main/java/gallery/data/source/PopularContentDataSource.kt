package gallery.data.source

import paging.CollectionItemsPage
import revive.app.feature.gallery.data.model.PopularContent

interface PopularContentDataSource {
    /** A page of at most [pageSize] featured images; a null [pageToken] asks for the first page. */
    suspend fun getPopularContent(pageSize: Int, pageToken: String?): CollectionItemsPage<PopularContent>
}
