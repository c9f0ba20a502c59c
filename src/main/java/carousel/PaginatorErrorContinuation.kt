/*
 * Logs a paginator failure to analytics, then replaces the view model state with PaginatorError.
 */
package carousel

import revive.app.feature.carousel.presentation.CarouselViewModel

internal suspend fun CarouselViewModel.handlePaginatorError(throwable: Throwable) {
    analytics.logGeneralError(throwable)
    updateState { PaginatorError(throwable) }
}
