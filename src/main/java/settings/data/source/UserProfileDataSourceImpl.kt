/*
 * Deletes the signed-in user's personal data on the server with a single gRPC call to the profile
 * service. The call carries auth headers built from the authenticator's token. The stub's
 * callback-style observer is turned into a suspending call. The server's response is thrown away,
 * and a StatusRuntimeException from the server is rethrown to the caller.
 */
package settings.data.source

import app.auth.Authenticator
import io.grpc.stub.MetadataUtils
import io.grpc.Channel
import kotlinx.coroutines.suspendCancellableCoroutine
import io.grpc.StatusRuntimeException
import profile.v1.ProfileServiceGrpc
import profile.v1.Service
import rpc.UnaryObserver
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class UserProfileDataSourceImpl(
    private val channel: Channel,
    private val authenticator: Authenticator,
) : UserProfileDataSource {

    override suspend fun removeUserData() {
        // A token is fetched on each call, so the headers reflect the current auth state rather
        // than one cached when the object was built.
        val token = authenticator.getAuth()
        val stub = ProfileServiceGrpc
            .newStub(channel)
            .withInterceptors(MetadataUtils.newAttachHeadersInterceptor(token.buildHeaders()))

        // Suspends the caller until the observer reports a result or an error; the response it
        // resumes with is not returned.
        suspendCancellableCoroutine<Service.RemovePersonalDataResponse> { continuation ->
            stub.removePersonalData(
                Service.RemovePersonalDataRequest.newBuilder().build(),
                object : UnaryObserver<Service.RemovePersonalDataResponse> {
                    override fun onResult(t: Service.RemovePersonalDataResponse) {
                        // The isActive check stops a continuation that was cancelled or already
                        // resumed from being resumed again.
                        if (continuation.isActive) continuation.resume(t)
                    }

                    override fun onError(t: StatusRuntimeException) {
                        if (continuation.isActive) continuation.resumeWithException(t)
                    }

                    // Completion carries no data, because onResult has already resumed the
                    // coroutine.
                    override fun onCompleted() = Unit
                }
            )
        }
    }
}
