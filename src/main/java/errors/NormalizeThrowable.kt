package errors

import io.grpc.Status
import io.grpc.StatusRuntimeException
import revive.app.feature.core.data.model.error.ReviveError

/**
 * The error a repository hands on: a ReviveError as it is, a gRPC failure as a server error (a
 * timeout as TimeOutError), anything else as a GeneralError around it.
 */
fun normalizeThrowable(e: Throwable): ReviveError = when (e) {
    is ReviveError -> e
    is StatusRuntimeException ->
        if (e.status.code == Status.Code.DEADLINE_EXCEEDED) ReviveError.TimeOutError(e) else ReviveError.UnhandledServerError(e)
    else -> ReviveError.GeneralError(error = e)
}
