/*
 * Toggles a motion's favourite mark. execute first passes the motion to the collection repository.
 * It then toggles the motion in the favourites repository and returns that repository's Boolean
 * result, with the dispatchers handed to the one-shot base.
 */
package gq

import feature.core.domain.OneShotUseCase
import hq.FavouritesRepository
import concurrency.AppDispatchers
import cp.CollectionRepository
import revive.app.feature.home.domain.model.FeedCollectionItem

class FavouriteToggleUseCase(
    private val collectionRepository: CollectionRepository,
    private val favouritesRepository: FavouritesRepository,
    appDispatchers: AppDispatchers,
) : OneShotUseCase<FeedCollectionItem.Motion, Boolean>(appDispatchers) {

    override suspend fun execute(parameters: FeedCollectionItem.Motion): Boolean {
        collectionRepository.updateFavourite(parameters)
        // Motions without a video id are toggled by their numeric ids.
        return if (parameters.videoId.isEmpty()) {
            favouritesRepository.toggleFavourite(parameters.id, parameters.collectionId)
        } else {
            favouritesRepository.toggleFavouriteByVideoId(parameters.videoId)
        }
    }
}
