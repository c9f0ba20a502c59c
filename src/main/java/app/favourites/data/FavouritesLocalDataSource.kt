package app.favourites.data

import app.motion.model.MotionDataView
import kotlinx.coroutines.flow.Flow

/** The favourite motions kept in the local database. */
interface FavouritesLocalDataSource {
    fun observeFavourites(): Flow<List<MotionDataView>>

    suspend fun getAllFavourites(): List<MotionDataView>

    /** The new favourite state, or null when no motion has this video id. */
    suspend fun toggleFavouriteByUrl(url: String): Boolean?

    /** The new favourite state, or null when no motion matches the ids. */
    suspend fun toggleFavouriteByIds(clientId: Long, videoId: Long): Boolean?

    fun findAllAsFlow(): Flow<List<MotionDataView>> = observeFavourites()

    suspend fun findAll(): List<MotionDataView> = getAllFavourites()

    /** Whether the motion with these ids is a favourite; null when no motion matches them. */
    suspend fun isSavedBetween(id: Long, collectionId: Long): Boolean?

    /** Whether the motion with this video id is a favourite; null when there is none. */
    suspend fun isSavedById(videoId: String): Boolean?
}
