/*
 * Reports true when the billing repository says the user has no subscription.
 */
package similar.content.ui

import revive.app.feature.similar.content.presentation.SimilarContentViewModel

internal class PaywallNotSubscribedCheck(private val viewModel: SimilarContentViewModel) {
    suspend operator fun invoke(): Boolean {
        return !viewModel.billingRepository.isSubscribed()
    }
}
