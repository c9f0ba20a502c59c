package app.util

import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first

/** Suspends until the flow holds a value other than null, and returns it. */
suspend fun <T : Any> StateFlow<T?>.awaitValue(): T = filterNotNull().first()
