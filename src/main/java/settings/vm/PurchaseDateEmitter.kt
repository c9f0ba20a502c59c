/*
 * Turns a nullable PurchaseResponse into a SubscriptionState for the wrapped collector. With a
 * purchase, its purchaseTime in epoch milliseconds becomes a date in the device's default zone,
 * formatted by the view model's formatter. A null response or purchase yields NotSubscribed.
 */
package settings.vm

import app.billing.PurchaseResponse
import app.settings.ui.SubscriptionState
import kotlinx.coroutines.flow.FlowCollector
import revive.app.feature.settings.ui.vm.SettingsViewModel
import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime

class PurchaseDateEmitter<T>(
    private val collector: FlowCollector<T>,
    private val viewModel: SettingsViewModel,
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        val state = (value as PurchaseResponse?)?.purchase?.run {
            ZonedDateTime.ofInstant(
                Instant.ofEpochMilli(
                    c.optLong("purchaseTime")
                ), ZoneId.systemDefault()
            )
        }?.let { since ->
            SubscriptionState.Subscribed(subscribedTill = viewModel.dateTimeFormatter.format(since))
        } ?: SubscriptionState.NotSubscribed

        // The value sent downstream is a SubscriptionState cast to T, so the collector must accept
        // that type.
        collector.emit(state as T)
    }
}
