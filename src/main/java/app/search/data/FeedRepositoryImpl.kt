/*
 * Serves search data from a gRPC feed stub for pages of motions and from a DAO for recent
 * searches. searchMotions records the query on a first page, turns the stub's callback into a
 * suspending call, and maps each protobuf motion to the app's feed model. Loading and suggestions
 * both read through observeRecentSearches, so they see the list the DAO emits. Search and load
 * return a Result, while save, remove and clear let DAO exceptions reach the caller.
 */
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
import java.time.Instant
import java.time.ZoneOffset
import java.time.ZonedDateTime
import app.entity.MotionEffect
import app.search.viewmodel.Suggestion
import media.v1.Models
import revive.app.feature.home.domain.model.Actor
import revive.app.feature.home.domain.model.FeedCollectionItem
import paging.CollectionItemsPage
import rpc.UnaryObserver
import searchentity.RecentSearchEntity

class FeedRepositoryImpl(
    channel: Channel,
    private val recentSearchDao: RecentSearchDao,
    private val dispatchers: AppDispatchers,
) : FeedRepository {
    /**
     * newStub gives gRPC's asynchronous stub, whose calls answer through an observer instead of
     * returning a value.
     */
    private val feedService = FeedServiceGrpc.newStub(channel)

    override suspend fun searchMotions(query: String, cursor: String?) = withContext(dispatchers.io) {
        runCatching {
            // Later pages skip this step, so paging does not rewrite the stored entry; if saving
            // throws, runCatching returns that failure and no request is sent.
            if (cursor == null) saveRecentSearch(query)
            // The cursor travels as UTF-8 text: it is encoded into bytes here, and the response's
            // next cursor is decoded back into a String below.
            val request = FeedApi.SearchMotionsRequest.newBuilder()
                .setQuery(query)
                .setLimit(PAGE_SIZE)
                .apply { if (cursor != null) setCursor(ByteString.copyFromUtf8(cursor)) }
                .build()
            // Suspends until the observer answers: onResult resumes with the response, and onError
            // resumes by throwing, which runCatching turns into a failure. onCompleted does
            // nothing because the single result has already resumed the coroutine.
            val response = suspendCancellableCoroutine { continuation ->
                feedService.searchMotions(request, object : UnaryObserver<FeedApi.SearchMotionsResponse> {
                    override fun onResult(t: FeedApi.SearchMotionsResponse) = continuation.resume(t)

                    override fun onError(t: StatusRuntimeException) = continuation.resumeWithException(t)

                    override fun onCompleted() = Unit
                })
            }
            // An empty next cursor ends the results.
            CollectionItemsPage(response.motionsList.map { it.toFeedMotion() }, response.cursorNext.toStringUtf8().ifEmpty { null })
        }
    }

    override fun observeRecentSearches(): Flow<List<RecentSearch>> =
        recentSearchDao.observeAll().map { searches -> searches.map { RecentSearch(it.query) } }

    override suspend fun loadRecentSearches(): Result<List<RecentSearch>> = withContext(dispatchers.io) {
        // first() takes the DAO's current list and stops collecting, so this is a one-time
        // snapshot.
        runCatching { observeRecentSearches().first() }
    }

    /**
     * Matching ignores case and drops an exact match: for "cat", "Cat dance" is kept and "CAT" is
     * left out. An empty query keeps every non-empty entry, and a load failure passes through
     * unchanged.
     */
    override suspend fun searchSuggestions(query: String) = loadRecentSearches().map { searches ->
        searches.filter { it.query.contains(query, ignoreCase = true) && !it.query.equals(query, ignoreCase = true) }
            .map { Suggestion(it.query) }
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

    /** Search results belong to no collection; a motion published within a day is new. */
    private fun Models.Motion.toFeedMotion(): FeedCollectionItem.Motion {
        // The seconds and nanos fields are combined into one Instant and read in UTC.
        val published = ZonedDateTime.ofInstant(Instant.ofEpochSecond(publishedAt.seconds, publishedAt.nanos.toLong()), ZoneOffset.UTC)
        // isNew is judged against the clock at mapping time, and an effect value that matches no
        // MotionEffect falls back to UNSPECIFIED.
        return FeedCollectionItem.Motion(
            id = id,
            collectionId = 0L,
            previewUrl = webpUrl,
            videoUrl = mp4Url,
            title = title,
            subtitle = subTitle,
            actors = personsList.map { Actor(it.personId, it.previewUrl) },
            isPro = audience == Models.AudienceType.AUDIENCE_TYPE_BRO,
            publishedAt = published,
            isNew = published.isAfter(ZonedDateTime.now().minusDays(1)),
            videoId = videoId,
            isAnimateCountEnabled = false,
            animateCount = statistics.swapCount,
            effect = MotionEffect.values().firstOrNull { it.value == effectValue } ?: MotionEffect.UNSPECIFIED,
        )
    }

    private companion object {
        // Results pages hold 50 motions each (SearchPaginatorLoader counts pages by 50).
        const val PAGE_SIZE = 50
    }
}
