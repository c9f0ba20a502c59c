package app.ui.util

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.transform

/**
 * Calls [transform] with the previously emitted value (null for the first one) and the
 * current value, then re-emits the current value.
 */
fun <T> Flow<T>.onEachWithLatest(transform: suspend (T?, T) -> Unit): Flow<T> = flow {
    var latest: T? = null
    emitAll(this@onEachWithLatest.transform { value ->
        transform(latest, value)
        // Updated only after transform runs, so transform still receives the previous value as its
        // first argument.
        latest = value
        emit(value)
    })
}
