package app.search.data

import app.search.recent.RecentSearch
import com.google.protobuf.ByteString
import concurrency.AppDispatchers
import dao.RecentSearchDao
import feed.v1.FeedApi
import feed.v1.FeedServiceGrpc
import io.grpc.Channel
import io.grpc.StatusRuntimeException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import media.v1.Models
import paging.CollectionItemsPage
import rpc.UnaryObserver
import searchentity.RecentSearchEntity

class FeedRepositoryImpl(
    channel: Channel,
    private val recentSearchDao: RecentSearchDao,
    private val dispatchers: AppDispatchers,
) : FeedRepository {
    private val feedService = FeedServiceGrpc.newStub(channel)

    override suspend fun searchMotions(query: String, cursor: String?) = withContext(dispatchers.io) {
        runCatching {
            if (cursor == null) saveRecentSearch(query)
            val request = FeedApi.SearchMotionsRequest.newBuilder()
                .setQuery(query)
                .setLimit(PAGE_SIZE)
                .apply { if (cursor != null) setCursor(ByteString.copyFromUtf8(cursor)) }
                .build()
            val response = suspendCancellableCoroutine { continuation ->
                feedService.searchMotions(request, object : UnaryObserver<FeedApi.SearchMotionsResponse> {
                    override fun onResult(t: FeedApi.SearchMotionsResponse) = continuation.resume(t)

                    override fun onError(t: StatusRuntimeException) = continuation.resumeWithException(t)

                    override fun onCompleted() = Unit
                })
            }
            // An empty next cursor ends the results.
            CollectionItemsPage(response.motionsList, response.cursorNext.toStringUtf8().ifEmpty { null })
        }
    }

    override fun observeRecentSearches(): Flow<List<RecentSearch>> =
        recentSearchDao.observeAll().map { searches -> searches.map { RecentSearch(it.query) } }

    override suspend fun loadRecentSearches(): Result<List<RecentSearch>> = withContext(dispatchers.io) {
        runCatching { observeRecentSearches().first() }
    }

    // The query is the table's key, so searching it again replaces the row with a newer timestamp.
    override suspend fun saveRecentSearch(query: String) = withContext(dispatchers.io) {
        recentSearchDao.insert(RecentSearchEntity(query, System.currentTimeMillis()))
    }

    override suspend fun removeRecentSearch(query: String) = withContext(dispatchers.io) {
        recentSearchDao.delete(query)
    }

    override suspend fun clearRecentSearches() = withContext(dispatchers.io) {
        recentSearchDao.clear()
    }

    private companion object {
        // Results pages hold 50 motions each (SearchPaginatorLoader counts pages by 50).
        const val PAGE_SIZE = 50
    }
}
