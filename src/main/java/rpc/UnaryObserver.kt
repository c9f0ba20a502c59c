package rpc

import io.grpc.StatusRuntimeException
import io.grpc.stub.StreamObserver

/**
 * A [StreamObserver] for unary calls with the result under [onResult]; any error the call ends with
 * reaches [onError] as a [StatusRuntimeException].
 */
interface UnaryObserver<T> : StreamObserver<T> {
    fun onResult(t: T)

    fun onError(t: StatusRuntimeException)

    override fun onNext(value: T) = onResult(value)

    override fun onError(t: Throwable) = onError(t.asStatusException())
}
