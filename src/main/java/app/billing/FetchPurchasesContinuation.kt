/*
 * Publishes a purchases fetch result and derives the pro-mode state from the purchases it carries.
 */
package app.billing

internal class FetchPurchasesContinuation(private val result: PurchaseReceived<List<PurchaseResponse>>, private val viewModel: BillingRepositoryImpl) {
    suspend fun run() {
        if (result.success()) {
            viewModel.purchasesState.value = result
        } else {
            viewModel.emmitLastPurchaseValueOnError(result.error ?: 0)
        }
        val purchases = result.data
        // This also runs after failures. Null or empty data resets pro mode; otherwise only the
        // first purchase's token is used.
        if (purchases.isNullOrEmpty()) {
            viewModel.proModeState.value = ProModeState()
        } else {
            val token = purchases.firstOrNull()?.purchase?.extractToken()
            viewModel.proModeState.value = ProModeState(true, token)
        }

    }
}
