/*
 * Toggles a motion's favourite status for the search screen. It first calls userPreferences with
 * the motion. On success it calls favouriteMotion for the motion's collection, logs an analytics
 * tap with the current query and the returned flag, and flips the flag in state. On failure it
 * logs the error to analytics and the app log instead, and state stays as it was.
 */
package app.search.viewmodel

import app.analytics.params.CollectionAnalyticsParams
import app.analytics.params.MotionAnalyticsParams
import logging.AppLog
import revive.app.feature.home.domain.model.FeedCollectionItem
import revive.app.feature.search.vm.SearchViewModel

internal class FavoriteToggleCoroutine(
    private val viewModel: SearchViewModel,
    private val motion: FeedCollectionItem.Motion
) {

    suspend fun execute() {
        val favoriteResult = viewModel.userPreferences.invoke(motion)

        if (favoriteResult.isSuccess) {
            val isFavorite = favoriteResult.getOrThrow()

            // A null result still lets the tap be logged, just without collection parameters.
            val updated = viewModel.collectionRepository.favouriteMotion(motion.collectionId)

            viewModel.analytics.logFavoritesAddTap(
                viewModel.state.value.getSearchQuery(),
                updated?.let { CollectionAnalyticsParams(it) },
                MotionAnalyticsParams(motion),
                isFavorite
            )
        }

        favoriteResult.exceptionOrNull()?.let {
            viewModel.analytics.logGeneralError(it)
            AppLog.e(it, "toggleFavourites: id = ${motion.id}")
        }

        // This runs only on success, so the shown flag follows the stored state.
        if (favoriteResult.isSuccess) viewModel.updateState(FavoriteToggleUpdate(motion))
    }
}
