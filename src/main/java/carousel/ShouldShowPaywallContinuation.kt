/*
 * Decides whether a motion should be gated behind a paywall. It first resolves a collection id
 * from the display strategy, then runs a restriction check and a subscription check at the same
 * time.
 */
package carousel

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import revive.app.feature.carousel.presentation.CarouselViewModel
import revive.app.feature.carousel.presentation.model.DisplayStrategy
import revive.app.feature.home.domain.model.FeedCollectionItem

internal suspend fun CarouselViewModel.shouldShowPaywall(
    motion: FeedCollectionItem.Motion,
    strategy: DisplayStrategy,
): Boolean {
    // A deeplink display never shows the paywall. The cached single strategy uses the motion id as
    // the collection id.
    val collectionId = when (strategy) {
        is DisplayStrategy.DisplayCarousel -> strategy.collectionId
        is DisplayStrategy.DisplaySingleCached -> strategy.motionId
        is DisplayStrategy.DisplayFromDeeplink -> return false
    }

    return coroutineScope {
        // Returns true only when both results are true: the content is restricted or pro, and the
        // user is not subscribed.
        awaitAll(
            async {
                val collection = collectionRepository.getCollection(collectionId)

                // A missing collection counts as unrestricted, so the result then depends on
                // motion.isPro alone.
                collection?.isRestricted == true || motion.isPro
            },
            async {
                !billingRepository.isSubscribed()
            }
        ).all { it }
    }
}
