/*
 * Starts the billing client connection through the view model's billing repository; the function
 * itself does not suspend.
 */
package app.subscription.billing

import revive.app.feature.subscription.presentation.BillingViewModel

internal fun connectBilling(viewModel: BillingViewModel) {
    // Connect the billing client.
    viewModel.billingRepository.connect()
}
