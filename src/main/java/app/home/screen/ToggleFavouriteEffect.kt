/*
 * Toggles a motion's favourite flag through the repository. exceptionOrNull is null on success, so
 * only a failure leads to logging the error to analytics and to the debug log with the motion's
 * id.
 */
package app.home.screen

import home.HomeAction
import logging.AppLog
import revive.app.feature.home.presentation.HomeViewModel

internal class ToggleFavouriteEffect(
    private val item: HomeAction.ToggleFavourite,
    private val homeViewModel: HomeViewModel
) {
    suspend operator fun invoke() {
        val motion = item.motion
        homeViewModel.favouritesRepository.toggleFavourite(motion).exceptionOrNull()?.let { err ->
            homeViewModel.analytics.logGeneralError(exception = err)
            AppLog.d(err, "toggleFavourites: id = ${motion.id}")
        }
    }
}
