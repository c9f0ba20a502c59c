package carousel

import revive.app.feature.carousel.presentation.CarouselViewModel

/**
 * Records the error for analytics, then moves the state to PaginatorError.
 */
private suspend fun CarouselViewModel.handlePaginatorError(throwable: Throwable) {
    analytics.trackError(throwable)
    updateState { PaginatorError(throwable) }
}
