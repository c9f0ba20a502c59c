/*
 * Exposes locally stored favourite motions as feed items and delegates favourite toggling to a
 * helper built on the same data source. Reads run on the IO dispatcher in one of two ways. As a
 * flow, it converts each stored record's motion and actors every time the source emits. As a
 * one-shot call, it returns a Result that holds any exception thrown by the query or the
 * conversion.
 */
package app.favourites.data

import concurrency.AppDispatchers
import app.feed.mapper.MotionConverter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import revive.app.feature.home.domain.model.FeedCollectionItem

class FavouritesRepositoryImpl(
    private val dataSource: FavouritesLocalDataSource,
    private val motionConverter: MotionConverter,
    private val dispatchers: AppDispatchers
) : FavouritesRepository {

    override fun findAllAsFlow(): Flow<List<FeedCollectionItem.Motion>> = dataSource
        .findAllAsFlow()
        .map { motions ->
            motions.map {
                motionConverter.toFeedMotionFromDto(it.motion, it.actors, false)
            }
        }
        .flowOn(dispatchers.io)

    /**
     * runCatching inside withContext turns a failing query or conversion into Result.failure
     * instead of throwing to the caller.
     */
    override suspend fun findAll(): Result<List<FeedCollectionItem.Motion>> = withContext(dispatchers.io) {
        runCatching {
            dataSource.findAll().map {
               motionConverter.toFeedMotionFromDto(it.motion, it.actors, false)
            }
        }
    }

    private val toggles = hq.LocalFavouritesRepository(dataSource)

    override suspend fun toggleFavourite(id: Long, collectionId: Long) = toggles.toggleFavourite(id, collectionId)

    override suspend fun toggleFavouriteByVideoId(videoId: String) = toggles.toggleFavouriteByVideoId(videoId)

    /**
     * A null answer from the data source counts as not saved.
     */
    override suspend fun isSavedBetween(from: Long, to: Long): Boolean {
        return dataSource.isSavedBetween(from, to) ?: false
    }

    override suspend fun isSavedById(id: String): Boolean {
        return dataSource.isSavedById(id) ?: false
    }

}
