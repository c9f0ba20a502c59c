/*
 * Collects the repository's favourites flow into a FavouritesCollector bound to this view model.
 */
package iq

import revive.app.feature.profile.favourites.presentation.FavouritesViewModel

internal suspend fun FavouritesViewModel.loadFavouritesContinuation() {
  favouritesRepository.getFavourites().collect(FavouritesCollector(this))
}
