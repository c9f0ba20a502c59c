/*
 * Turns the callback-based ResponseObserver into a single coroutine result. The first onResponse
 * resumes with the value, and the first onFailure throws into the suspended caller. Guarding on
 * isActive makes later or post-cancellation callbacks no-ops. onCompleted does nothing.
 */
package home.data.remote

import io.grpc.StatusRuntimeException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import rpc.ResponseObserver

internal class MainLayoutObserver<T>(val continuation: CancellableContinuation<T>) : ResponseObserver<T> {
    override fun onCompleted() {
    }

    override fun onFailure(e: StatusRuntimeException) {
        if (continuation.isActive) continuation.resumeWithException(e)
    }

    override fun onResponse(o: T) {
        if (continuation.isActive) continuation.resume(o)
    }

}
