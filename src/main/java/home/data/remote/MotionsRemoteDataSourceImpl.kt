/*
 * Loads a single motion over RPC. It validates the ids, builds a GetMotionRequest with whichever
 * ids are usable, and suspends on an async stub call until an inline observer resumes it. A server
 * failure is thrown as StatusRuntimeException, and otherwise the motion inside the response is
 * returned.
 */
package home.data.remote

import feed.v1.FeedApi
import feed.v1.FeedServiceGrpc
import io.grpc.StatusRuntimeException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import media.v1.Models
import rpc.ResponseObserver
import transport.RpcChannel

class MotionsRemoteDataSourceImpl(
    private val channel: RpcChannel,
) : MotionsRemoteDataSource {
    override suspend fun getMotionById(videoId: String?, motionId: Long?): Models.Motion {
        // Throws IllegalArgumentException before any request is built when both ids are null.
        require(!(videoId == null && motionId == null)) { "can't get motion when videoId and motionId are null" }
        val reqBuilder = FeedApi.GetMotionRequest.newBuilder()
            .apply {
                // An empty videoId is never set. A call with videoId "" and motionId 7 sends only
                // the id, and a call with "" and null passes the require but sets neither field.
                if (!videoId.isNullOrEmpty()) setVideoId(videoId)
                if (motionId != null) setId(motionId)
            }

        val req = reqBuilder.build()

        // The observer resumes the continuation only once. A later callback, or one arriving after
        // cancellation, finds it inactive and is ignored.
        val motion = suspendCancellableCoroutine<FeedApi.GetMotionResponse> { continuation ->
            val observer = object : ResponseObserver<FeedApi.GetMotionResponse> {
                override fun onCompleted() {
                }

                override fun onFailure(e: StatusRuntimeException) {
                    if (continuation.isActive)
                        continuation.resumeWithException(e)
                }

                override fun onResponse(value: FeedApi.GetMotionResponse) {
                    if (continuation.isActive)
                        continuation.resume(value)
                }
            }

            FeedServiceGrpc.newStub(channel)
                .getMotion(req, observer)
        }

        return motion.motion
    }
}
