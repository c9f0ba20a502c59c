/*
 * Emits true to the wrapped Boolean collector for each ConfigState value; any value that is not a
 * ConfigState throws ClassCastException.
 */
package app.config.flow

import configstate.ConfigState
import kotlinx.coroutines.flow.FlowCollector

internal class TrueMappingCollector<T>(
    private val collector: FlowCollector<Boolean>,
) : FlowCollector<T> by collector as FlowCollector<T> {
    override suspend fun emit(value: T) {
        when (value as ConfigState) {
            else -> collector.emit(true)
        }
    }
}
