/*
 * Logs a general play-tap analytics event for a motion after suspending to look up its
 * collection's category. The category property is null when no category is found.
 */
package iq

import revive.app.feature.home.domain.model.FeedCollectionItem
import revive.app.feature.profile.favourites.presentation.FavouritesViewModel
import app.analytics3.CategoryAnalyticProperty
import revive.app.feature.analytics.ReviveAnalytics
import app.analytics3.MotionAnalyticProperty

internal suspend fun FavouritesViewModel.trackPlayClickContinuation(motion: FeedCollectionItem.Motion) {
  val category = collectionRepository.getCategory(motion.collectionId)
  ReviveAnalytics.logGeneralPlayTap(
    analytics,
    motionContent = MotionAnalyticProperty(motion),
    category = category?.let(::CategoryAnalyticProperty),
  )
}
