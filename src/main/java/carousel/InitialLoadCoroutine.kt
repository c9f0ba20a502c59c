/*
 * Starts the screen by sending EnterScreen with the display strategy from the screen arguments.
 */
package carousel

import revive.app.feature.carousel.presentation.CarouselViewModel

internal suspend fun InitialLoadCoroutine(
    viewModel: CarouselViewModel,
) {
    viewModel.sendAction(EnterScreen(viewModel.getArguments().displayStrategy))
}
