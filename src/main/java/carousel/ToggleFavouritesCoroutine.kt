/*
 * Toggles a motion's favourite status and then records the outcome in analytics. A success logs
 * the favourites tap with the search query, the category and the motion properties. A failure is
 * logged as a general error and is not rethrown.
 */
package carousel

import app.analytics3.MotionAnalyticProperty
import revive.app.feature.carousel.presentation.CarouselViewModel

internal suspend fun ToggleFavouritesCoroutine(
    action: ToggleFavourite,
    model: CarouselViewModel,
) {
    val categoryAnalyticType = action.motion
    // The use case returns a Result, and its success value is passed on as the final argument of
    // logFavoritesAddTap.
    val result = model.favouriteToggleUseCase(categoryAnalyticType)
    result.onSuccess { isAdded ->
        val analytics = model.analytics
        val motionCategoryAnalyticProperty = MotionAnalyticProperty(categoryAnalyticType)
        val category = model.getCategoryAnalyticsProperty(categoryAnalyticType)
        analytics.logFavoritesAddTap(
            searchQuery = model.getArguments().searchQuery,
            category = category,
            motion = motionCategoryAnalyticProperty,
            isAdded,
        )
    }.onFailure { model.analytics.logGeneralError(it) }
}
