/*
 * Fetches a public key over gRPC and returns part of its text: the call is suspended until the
 * observer resumes it, then the first line is dropped and the next two are joined.
 */
package app.auth.publickey

import io.grpc.Channel
import kotlinx.coroutines.suspendCancellableCoroutine
import observer.ResponseObserver
import security.v1.SecurityServiceGrpc
import security.v1.Service

class GrpcPublicKeySource(
    private val channel: Channel,
) : GetPublicKeyDataSource {

    override suspend fun getPublicKey(): String {
        val request = Service.GetPublicKeyRequest.newBuilder()
            .build()
        val stub = SecurityServiceGrpc.newStub(channel)

        // Suspends until the ResponseObserver given this continuation resumes it, and cancelling
        // the coroutine cancels the wait.
        val response = suspendCancellableCoroutine<Service.GetPublicKeyResponse> { continuation ->
            stub.getPublicKey(request, ResponseObserver(continuation))
        }

        // For example, "A\nB\nC\nD" yields "BC".
        return response.publicKey.toStringUtf8()
            .split('\n')
            .drop(1)
            .take(2)
            .joinToString(separator = "")
    }
}
