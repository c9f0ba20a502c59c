/*
 * Builds and sends the sub_screen_open analytics event. The emitted value is ignored: emit rereads
 * the view model's current state and returns without tracking if that state is not Loaded.
 */
package app.subscription.billing

import app.subscription.state.SubscriptionState
import kotlinx.coroutines.flow.FlowCollector
import revive.app.feature.subscription.presentation.BillingViewModel

internal class ScreenOpenAnalyticsCollector(
    private val viewModel: BillingViewModel
) : FlowCollector<SubscriptionState> {
    override suspend fun emit(value: SubscriptionState) {
        val state = viewModel.state.value as? SubscriptionState.Loaded ?: return

        // get identifiers
        val sku = state.subscriptions.map { it.sku }
        // Each list follows the order of state.subscriptions, so index i of sub_id, sub_price and
        // sub_duration describes the same product.
        val price = state.subscriptions.map { it.details.price }
        val duration = state.subscriptions.map { it.details.subscriptionPeriod }
        val screenSource = viewModel.source.value
        val screenName = viewModel.getUiState().screenName
        val configName = viewModel.paywallConfig.configNameFor(viewModel.source)

        // Each call tracks exactly one event; analyticsScreenOpen limits this to the first Loaded
        // state.
        viewModel.reviveAnalytics.client.tracker.track(
            "sub_screen_open",
            mapOf(
                "sub_screen_source" to screenSource,
                "sub_price" to price,
                "sub_id" to sku,
                "sub_duration" to duration,
                "sub_screen_name" to screenName,
                "sub_config_name" to configName
            )
        )
    }
}
