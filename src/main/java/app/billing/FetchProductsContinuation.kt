/*
 * Applies a product-details fetch result to the repository's products state, keeping an earlier
 * successful list when a later fetch fails.
 */
package app.billing

import timber.log.Timber

class FetchProductsContinuation(private val result: PurchaseReceived<List<SkuDetailsItem>>, private val viewModel: BillingRepositoryImpl) {
    suspend fun run() {
        if (result.success()) {
            viewModel.productsState.value = result
            Timber.tag("billing").i("fetch products ok ${result.data?.size}")
        } else {
            Timber.tag("billing").i("fetch products err %s", result.error)
            (viewModel.productsState.value).let {
                if (it.success()) {
                    viewModel.productsState.value = PurchaseReceived(it.data, it.error, it.errorMessage, it.isTemporary)
                    return
                }
            }
            viewModel.productsState.value = result
        }
    }
}
