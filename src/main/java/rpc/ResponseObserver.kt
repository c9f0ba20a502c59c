package rpc

import io.grpc.Status
import io.grpc.StatusRuntimeException
import io.grpc.stub.StreamObserver

/**
 * A [StreamObserver] for unary calls that hands on the response and the failure under the app's
 * names. Any error the call ends with reaches [onFailure] as a [StatusRuntimeException].
 */
interface ResponseObserver<T> : StreamObserver<T> {
    fun onResponse(o: T)

    fun onFailure(e: StatusRuntimeException)

    override fun onNext(value: T) = onResponse(value)

    override fun onError(t: Throwable) = onFailure(t.asStatusException())
}

/** This error as a [StatusRuntimeException]: itself when it is one, else its status (UNKNOWN for a plain error). */
fun Throwable.asStatusException(): StatusRuntimeException =
    this as? StatusRuntimeException ?: Status.fromThrowable(this).asRuntimeException()
