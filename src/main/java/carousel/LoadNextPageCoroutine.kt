/*
 * Asks the paginator for its next page, and does nothing while there is no paginator.
 */
package carousel

import revive.app.feature.carousel.presentation.CarouselViewModel

internal suspend fun LoadNextPageCoroutine(viewModel: CarouselViewModel) {
    viewModel.paginator?.loadNext()
}
