/*
 * Wraps a collector and forwards only values that, cast to PurchaseReceived, report having
 * purchases; others are dropped.
 */
package settings.vm

import app.billing.PurchaseReceived
import kotlinx.coroutines.flow.FlowCollector

class FilterEmitter<T>(private val collector: FlowCollector<T>) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        if ((value as PurchaseReceived).hasPurchases()) {
            collector.emit(value)
        }
    }
}
