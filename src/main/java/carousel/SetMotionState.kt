/*
 * Builds a reducer that shows exactly one motion. The result depends on currentState, not on the
 * reducer's argument. An existing DisplayContent keeps its other fields, and any other state
 * becomes a new DisplayContent.
 */
package carousel

import app.home.carousel.CarouselState
import revive.app.feature.carousel.presentation.CarouselViewModel
import revive.app.feature.home.domain.model.FeedCollectionItem

internal fun SetMotionState(
    currentState: CarouselState,
    motion: FeedCollectionItem.Motion,
    viewModel: CarouselViewModel,
) = { _: CarouselState ->
    if (currentState is CarouselState.DisplayContent) {
        currentState.copy(content = listOf(motion))
    } else {
        CarouselState.DisplayContent(listOf(motion))
    }
}
