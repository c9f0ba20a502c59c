package iq

import app.home.carousel.CarouselState
import kotlinx.coroutines.flow.FlowCollector
import revive.app.feature.home.domain.model.FeedCollectionItem
import revive.app.feature.profile.favourites.presentation.FavouritesViewModel

/** Shows each list of favourites as it comes: the grid, or the empty screen when there are none. */
internal class FavouritesCollector(
    private val viewModel: FavouritesViewModel,
) : FlowCollector<List<FeedCollectionItem.Motion>> {
    override suspend fun emit(value: List<FeedCollectionItem.Motion>) {
        viewModel.updateState {
            if (value.isEmpty()) CarouselState.Empty else CarouselState.DisplayContent(value)
        }
    }
}
