package app.data.locale2

import wj.g_2

// Passes on only true values
class FilteringCollector<T : Boolean>(private val downstream: g_2<T>) : g_2<Boolean> {
    override suspend fun a(value: Boolean) {
        if (value) {
            // This cast is unchecked, and only true values ever reach it.
            downstream.a(value as T)
        }
    }
}
