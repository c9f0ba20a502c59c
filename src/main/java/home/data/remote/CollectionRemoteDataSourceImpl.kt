/*
 * Fetches feed layout data over RPC and converts the protobuf responses into FeedCollection
 * models. Each call builds its request, opens a fresh async stub on the shared channel and
 * suspends until an observer resumes it. A StatusRuntimeException from the server is thrown out of
 * the calling function. Item conversion goes through FeedMapper, and any item the mapper returns
 * as null is dropped.
 */
package home.data.remote

import com.google.protobuf.ByteString
import feed.v2.Layout
import feed.v2.LayoutServiceGrpc
import kotlinx.coroutines.suspendCancellableCoroutine
import app.feed.mapper.FeedMapper
import model.CollectionItemsPage
import model.FeedCollection
import transport.RpcChannel

class CollectionRemoteDataSourceImpl(
    private val channel: RpcChannel
) : CollectionRemoteDataSource {

    override suspend fun getLayoutCollection(
        id: Long,
        limit: Int,
        cursor: String?
    ): FeedCollection {
        // A null cursor leaves the cursor field unset, which requests the first page. Otherwise
        // the cursor string is sent as its UTF-8 bytes.
        val requestBuilder = Layout.GetLayoutCollectionRequest.newBuilder()
        if (cursor != null) {
            requestBuilder.setCursor(ByteString.copyFromUtf8(cursor))
        }

        val request = requestBuilder
            .setId(id)
            .setLimit(limit)
            .build()

        // Suspends until CollectionObserver resumes with the single response, or throws the
        // failure to the caller. Cancelling the coroutine makes any late callback a no-op.
        val response = suspendCancellableCoroutine<Layout.GetLayoutCollectionResponse> { continuation ->
            LayoutServiceGrpc.newStub(channel)
                .getLayoutCollection(
                    request,
                    CollectionObserver(continuation)
                )
        }
        // withSeeAll is fixed to true here, while getLayoutCollections reads it from each section.
        // Because unmappable items are filtered out, a page can hold fewer items than limit. The
        // same cursor fills both nextPageCursor and nextCursor, and an unset cursor yields an
        // empty string, not null.
        return FeedCollection(
            id = id,
            title = response.title,
            items = CollectionItemsPage(
                items = response.itemsList.map { it ->
                    FeedMapper.toFeedItem(it, id)
                }.filterNotNull(),
                nextPageCursor = response.cursor.toStringUtf8()
            ),
            audience = FeedMapper.audienceFromFeed(response.audienceType),
            withSeeAll = true,
            nextCursor = response.cursor.toStringUtf8()
        )
    }

    override suspend fun getLayoutCollections(bucket: String): List<FeedCollection> {
        val request = Layout.GetMainLayoutRequest.newBuilder()
            .setBucket(bucket)
            .build()

        val response = suspendCancellableCoroutine<Layout.GetMainLayoutResponse> { continuation ->
            LayoutServiceGrpc.newStub(channel)
                .getMainLayout(
                    request,
                    MainLayoutObserver(continuation)
                )
        }
        // Maps the sections in server order. Empty sections become null and are removed by
        // filterNotNull, so three sections with an empty middle one give two collections.
        val result = response.sectionsList.map { section ->
            val audience = FeedMapper.audienceFromFeed(section.audience)
            val sectionCollection = section.collection

            // Sections without items are left out of the layout
            if (sectionCollection.itemsList.isEmpty()) {
                return@map null
            }

            FeedCollection(
                id = sectionCollection.id,
                title = sectionCollection.title,
                items = CollectionItemsPage(
                    items = sectionCollection.itemsList.map { it ->
                        FeedMapper.toFeedItem(it, sectionCollection.id)
                    }.filterNotNull(),
                    nextPageCursor = sectionCollection.cursor.toStringUtf8()
                ),
                audience = audience,
                withSeeAll = sectionCollection.withSeeAll,
                nextCursor = sectionCollection.cursor.toStringUtf8()
            )
        }.filterNotNull()

        return result
    }


}
