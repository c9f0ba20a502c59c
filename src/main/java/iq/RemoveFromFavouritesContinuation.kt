/*
 * Removes a motion from favourites through the use case. On failure, the error is sent to
 * analytics and written to the debug log with the motion id, and it is not rethrown.
 */
package iq

import logging.AppLog
import revive.app.feature.home.domain.model.FeedCollectionItem
import revive.app.feature.profile.favourites.presentation.FavouritesViewModel

internal suspend fun FavouritesViewModel.removeFromFavouritesContinuation(motion: FeedCollectionItem.Motion) {
  removeFromFavouritesUseCase(motion).onFailure { throwable ->
    analytics.logGeneralError(throwable)
    AppLog.d(throwable, "removeFromFavourites: id = ${motion.id}")
  }
}
