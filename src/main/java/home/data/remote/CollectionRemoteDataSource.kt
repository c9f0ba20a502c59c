package home.data.remote

import model.FeedCollection

/** The backend's layout service: the main layout of a bucket and the pages of one collection. */
interface CollectionRemoteDataSource {
    suspend fun getLayoutCollection(id: Long, limit: Int, cursor: String?): FeedCollection

    suspend fun getLayoutCollections(bucket: String): List<FeedCollection>
}
