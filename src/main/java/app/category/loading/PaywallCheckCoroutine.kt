/*
 * Decides whether a motion must be gated, using the purchase status from the view model's billing
 * repository.
 */
package app.category.loading

import revive.app.feature.category.presentation.CategoryViewModel
import revive.app.feature.home.domain.model.FeedCollectionItem

internal suspend fun PaywallCheckCoroutine(viewModel: CategoryViewModel, motion: FeedCollectionItem.Motion): Boolean {
    val billingRepository = viewModel.billingRepository
    val isPurchased = billingRepository.hasPurchase()
    // Equals !isPurchased && isPro: true only for a pro motion without a purchase.
    return !(isPurchased || !motion.isPro)
}
