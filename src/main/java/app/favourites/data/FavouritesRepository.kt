package app.favourites.data

import kotlinx.coroutines.flow.Flow
import revive.app.feature.home.domain.model.FeedCollectionItem

/** The favourite motions: listed for the profile, and toggled (hq.FavouritesRepository) from the feeds. */
interface FavouritesRepository : hq.FavouritesRepository {
    fun findAllAsFlow(): Flow<List<FeedCollectionItem.Motion>>

    suspend fun findAll(): Result<List<FeedCollectionItem.Motion>>

    suspend fun isSavedBetween(from: Long, to: Long): Boolean

    suspend fun isSavedById(id: String): Boolean

    /** The favourites screen's name for [findAllAsFlow]. */
    fun getFavourites(): Flow<List<FeedCollectionItem.Motion>> = findAllAsFlow()
}
