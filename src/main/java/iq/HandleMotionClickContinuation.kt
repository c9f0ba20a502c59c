/*
 * Logs a content-tap analytics event for a motion after looking up its collection's category. It
 * suspends during that lookup, and when the repository returns no category, the event's category
 * is null.
 */
package iq

import revive.app.feature.home.domain.model.FeedCollectionItem
import revive.app.feature.profile.favourites.presentation.FavouritesViewModel
import app.analytics3.CategoryAnalyticProperty
import revive.app.feature.analytics.ReviveAnalytics
import app.analytics3.MotionAnalyticProperty

internal suspend fun FavouritesViewModel.handleMotionClickContinuation(motion: FeedCollectionItem.Motion) {
  val category = collectionRepository.getCategory(motion.collectionId)
  ReviveAnalytics.logContentTap(
    analytics,
    motion = MotionAnalyticProperty(motion),
    category = category?.let(::CategoryAnalyticProperty),
  )
}
