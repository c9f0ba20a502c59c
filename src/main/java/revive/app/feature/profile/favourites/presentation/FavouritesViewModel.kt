package revive.app.feature.profile.favourites.presentation

import androidx.lifecycle.viewModelScope
import app.favourites.data.FavouritesRepository
import app.home.carousel.CarouselIntent
import app.home.carousel.CarouselState
import app.home.carousel.MotionIntent
import app.presentation.BaseViewModel
import home.collection.repository.CollectionRepository
import gq.FavouriteToggleUseCase
import iq.handleMotionClickContinuation
import iq.loadFavouritesContinuation
import iq.removeFromFavouritesContinuation
import iq.trackPlayClickContinuation
import kotlinx.coroutines.launch
import revive.app.feature.analytics.ReviveAnalytics

/** The profile's favourite motions: listed as they change, opened in the carousel, played, removed. */
class FavouritesViewModel(
    val favouritesRepository: FavouritesRepository,
    val collectionRepository: CollectionRepository,
    val removeFromFavouritesUseCase: FavouriteToggleUseCase,
    val analytics: ReviveAnalytics,
) : BaseViewModel<CarouselState, MotionIntent, CarouselIntent>(CarouselState.Idle) {

    /** The effects the screen carries out. */
    val viewEffects get() = effectFlow

    init {
        viewModelScope.launch { loadFavouritesContinuation() }
    }

    operator fun invoke(intent: MotionIntent) = sendEvent(intent)

    override suspend fun handleEvent(event: MotionIntent) {
        when (event) {
            is MotionIntent.MotionClick -> {
                handleMotionClickContinuation(event.motion)
                setEffect { CarouselIntent.NavigateToCarousel(event.motion) }
            }
            is MotionIntent.PlayClick -> trackPlayClickContinuation(event.motion)
            // Toggling a favourite unmarks it; the favourites flow then drops it from the list.
            is MotionIntent.RemoveFromFavourites -> removeFromFavouritesContinuation(event.motion)
            // The empty screen's button leaves for the feed.
            MotionIntent.Share -> setEffect { CarouselIntent.Dismiss }
            // The list follows the database as it changes, so there is nothing to load again.
            MotionIntent.Refresh -> Unit
        }
    }
}
