package carousel

import revive.app.feature.carousel.presentation.CarouselViewModel
import revive.app.feature.home.domain.model.FeedCollectionItem

/**
 * The reducer ignores its argument and uses captured currentState; an existing DisplayContent
 * keeps its other fields.
 */
private fun SetMotionState(
    currentState: GalleryState,
    motion: FeedCollectionItem.Motion,
    viewModel: CarouselViewModel,
) = { _: GalleryState ->
    if (currentState is GalleryState.DisplayContent) {
        currentState.copy(motions = listOf(motion))
    } else {
        GalleryState.DisplayContent(listOf(motion), viewModel.getCategoryTabs())
    }
}
