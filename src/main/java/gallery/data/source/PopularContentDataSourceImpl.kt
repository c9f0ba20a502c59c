/*
 * Fetches a page of featured lip-sync images from the feed gRPC service and turns them into
 * PopularContent items. getPopularContent builds the request, turns the asynchronous stub call
 * into a suspending call through PopularContentObserver, then keeps only image entries and returns
 * them with the next-page cursor.
 */
package gallery.data.source

import com.google.protobuf.ByteString
import feed.v1.FeedApi.GetLipSyncFeaturedRequest
import feed.v1.FeedApi.GetLipSyncFeaturedResponse
import feed.v1.FeedApi.LipSyncFeaturedType
import feed.v1.FeedServiceGrpc
import io.grpc.Channel
import io.grpc.stub.StreamObserver
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import media.v1.Models.Image as ImageModel
import paging.CollectionItemsPage
import revive.app.feature.gallery.data.model.PopularContent

internal class PopularContentDataSourceImpl(channel: Channel) :
    PopularContentDataSource {
    private val feedService: FeedServiceGrpc.FeedServiceStub = FeedServiceGrpc.newStub(channel)

    override suspend fun getPopularContent(
        pageSize: Int,
        pageToken: String?
    ): CollectionItemsPage<PopularContent> {
        // A null pageToken leaves the cursor unset; otherwise the token's UTF-8 bytes become the
        // cursor, matching how the returned cursor is decoded below.
        val request: GetLipSyncFeaturedRequest =
            GetLipSyncFeaturedRequest.newBuilder()
                .setBucket("a")
                .setItemType(LipSyncFeaturedType.LYP_SYNC_FEATURED_TYPE_IMAGE)
                .setLimit(pageSize)
                .apply { if (pageToken != null) { setCursor(ByteString.copyFromUtf8(pageToken)) } }
                .build()

        // Suspends until the observer resumes with the response, or throws the call's error here.
        val response: GetLipSyncFeaturedResponse =
            suspendCancellableCoroutine { continuation ->
                feedService.getLipSyncFeatured(request, PopularContentObserver(continuation))
            }

        // Entries without an image are dropped, so a page can hold fewer than pageSize items.
        val popularItems: List<PopularContent> = response.getContentList()
            .filter { it.hasImage() }
            .map { it.getImage() }
            .map { model: ImageModel ->
                PopularContent(
                    id = model.id,
                    height = model.height,
                    width = model.width,
                    imageId = model.imageId,
                    imageUrl = model.imageUrl
                )
            }

        // The next cursor is decoded back to a UTF-8 string so that callers can pass it in as the
        // next pageToken.
        return CollectionItemsPage(popularItems, response.getCursorNext().toStringUtf8())
    }

    private class PopularContentObserver(
        private val continuation: CancellableContinuation<GetLipSyncFeaturedResponse>
    ) : StreamObserver<GetLipSyncFeaturedResponse> {
        /**
         * Resumes on the first response; the isActive check skips a continuation that was already
         * resumed or cancelled, since resuming twice throws.
         */
        override fun onNext(response: GetLipSyncFeaturedResponse) {
            if (continuation.isActive) {
                continuation.resume(response)
            }
        }

        override fun onError(throwable: Throwable) {
            if (continuation.isActive) {
                continuation.resumeWithException(throwable)
            }
        }

        override fun onCompleted() = Unit
    }
}
