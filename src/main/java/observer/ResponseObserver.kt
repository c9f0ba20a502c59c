package observer

import io.grpc.stub.StreamObserver
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import rpc.asStatusException

/**
 * Resumes [continuation] with the unary call's response, or with its error as a
 * StatusRuntimeException. Callbacks after the first, or after cancellation, are dropped.
 */
class ResponseObserver<T>(private val continuation: CancellableContinuation<T>) : StreamObserver<T> {
    override fun onNext(value: T) {
        if (continuation.isActive) continuation.resume(value)
    }

    override fun onError(t: Throwable) {
        if (continuation.isActive) continuation.resumeWithException(t.asStatusException())
    }

    override fun onCompleted() = Unit
}
