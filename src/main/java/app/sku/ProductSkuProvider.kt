/*
 * Supplies product and subscription identifiers from a SettingsStore: fetchConfig refreshes the
 * store, and each getter decodes a JSON string array read from its own config key.
 */
package app.sku

import app.billing.BillingDataSource
import app.config.SettingsStore
import logging.AppLog
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

class ProductSkuProvider(
    private val config: SettingsStore
) : BillingDataSource {

    override suspend fun fetchConfig() {
        config.fetch(10000L)
    }

    /**
     * Any Throwable from reading or decoding, such as text that is not a JSON string array, is
     * logged and yields an empty list; for example ["a","b"] gives two identifiers.
     */
    override fun getAvailableProductSkus(): List<String> = try {
        Json.decodeFromString<List<String>>(config.getString("android_experiment_products_list"))
    } catch (t: Throwable) {
        AppLog.d(t, "getAvailableProductSkus")
        emptyList()
    }

    override fun getAvailableSubscriptionSkus(): List<String> = try {
        Json.decodeFromString<List<String>>(config.getString("android_experiment_subscriptions_list"))
    } catch (t: Throwable) {
        AppLog.d(t, "getAvailableSubscriptionSkus")
        emptyList()
    }
}
