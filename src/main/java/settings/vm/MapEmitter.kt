/*
 * Wraps a collector and replaces each PurchaseReceived with its first purchase whose a() equals
 * PURCHASED. It emits null when none match or the list is null.
 */
package settings.vm

import app.billing.PurchaseReceived
import com.android.billingclient.api.Purchase
import kotlinx.coroutines.flow.FlowCollector

class MapEmitter<T>(private val collector: FlowCollector<T>) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        collector.emit(
            (value as PurchaseReceived).purchases?.firstOrNull {
                it.purchase.a() == Purchase.PurchaseState.PURCHASED
            } as T
        )
    }
}
