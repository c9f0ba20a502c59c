/*
 * Wraps a collector so a Boolean flow reaches it only with true values, dropping each false.
 */
package app.data.locale2

import kotlinx.coroutines.flow.FlowCollector

// Passes on only true values
class FilteringCollector<T : Boolean>(private val downstream: FlowCollector<T>) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value) {
            downstream.emit(value as T)
        }
    }
}
