/*
 * Builds the SKU lists to query by merging a list bundled in the app's assets with SKUs from the
 * billing data source. The work runs on the given dispatcher, which is IO by default, rather than
 * on the caller's thread.
 */
package app.billing

import android.content.Context

import java.io.InputStream
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.decodeFromStream

class SkuProvider(
    private val repository: BillingDataSource,
    private val context: Context,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) {

    suspend fun getSubscriptionsSkus(): List<String> = withContext(dispatcher) {
        // Bundled SKUs come first and duplicates keep their first position, so bundled [a, b] plus
        // remote [b, c] gives [a, b, c].
        val remoteSkus = repository.getAvailableSubscriptionSkus()
        (loadAvailableSkus() + remoteSkus).distinct().toList()
    }

    suspend fun getProductsSkus(): List<String> = withContext(dispatcher) {
        // Uses the same bundled asset as the subscription list.
        val remoteInAppSkus = repository.getAvailableProductSkus()
        (loadAvailableSkus() + remoteInAppSkus).distinct().toList()
    }

    // Bundled SKU list; an unreadable or missing asset yields an empty list
    private fun loadAvailableSkus(): List<String> {
        var stream: InputStream? = null
        return try {
            stream = context.assets.open("available_sku_list.json")
            Json.decodeFromStream<List<String>>(stream)
        } catch (ignored: Throwable) {
            emptyList()
        } finally {
            stream?.close()
        }
    }

}
