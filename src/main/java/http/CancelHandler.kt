package http

import java.util.concurrent.atomic.AtomicBoolean
import okhttp3.Call

/** On the coroutine's cancellation, cancels [call] while it is still running. */
class CancelHandler(private val isRunning: AtomicBoolean, private val call: Call) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        if (isRunning.get()) call.cancel()
    }
}
