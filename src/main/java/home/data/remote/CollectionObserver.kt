/*
 * Adapts a callback ResponseObserver to a suspended coroutine. The first response resumes the
 * continuation with its value, and the first failure resumes it by throwing the exception. The
 * isActive check ignores any later callback and any callback after cancellation. onCompleted does
 * nothing.
 */
package home.data.remote

import io.grpc.StatusRuntimeException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import rpc.ResponseObserver

internal class CollectionObserver<T>(val continuation: CancellableContinuation<T>) : ResponseObserver<T> {
    override fun onCompleted() {
    }

    override fun onFailure(e: StatusRuntimeException) {
        if (continuation.isActive) continuation.resumeWithException(e)
    }

    override fun onResponse(o: T) {
        if (continuation.isActive) continuation.resume(o)
    }

}
