/*
 * Adapts a favourites DAO to the favourites data source. Reads pass straight through, and each
 * toggle looks up one motion entity, by video id string or by an id pair, then writes back its
 * flipped flag. A lookup that finds no row yields null rather than a boolean, so callers can tell
 * a missing entity from an unfavourited one.
 */
package profile.favourites.local

import app.motion.dao.FavouritesDao
import app.entity.MotionEntity
import app.favourites.data.FavouritesLocalDataSource
import kotlinx.coroutines.flow.Flow
import app.motion.model.MotionDataView

class FavouritesLocalDataSourceImpl(
    private val dao: FavouritesDao
) : FavouritesLocalDataSource {

    override fun observeFavourites(): Flow<List<MotionDataView>> = dao.observeFavourites()

    override suspend fun getAllFavourites(): List<MotionDataView> = dao.getFavouriteMotions()

    override suspend fun toggleFavouriteByUrl(url: String): Boolean? {
        val entity = dao.getMotionByVideoId(url) ?: return null
        return toggleFavourites(entity)
    }

    override suspend fun toggleFavouriteByIds(clientId: Long, videoId: Long): Boolean? {
        val entity = dao.getMotionInCollection(clientId, videoId) ?: return null
        return toggleFavourites(entity)
    }

    override suspend fun isSavedBetween(id: Long, collectionId: Long): Boolean? =
        dao.getMotionInCollection(id, collectionId)?.isFavourite

    override suspend fun isSavedById(videoId: String): Boolean? = dao.getMotionByVideoId(videoId)?.isFavourite

    /**
     * Flips the flag and returns the new value, so a favourited entity yields false. The same
     * single-item update also clears the recently-viewed mark and viewedAt.
     */
    private suspend fun toggleFavourites(entity: MotionEntity): Boolean {
        val newValue = !entity.isFavourite
        dao.updateMotions(
            listOf(
                entity.copy(
                    isFavourite = newValue,
                    isRecentlyViewed = false,
                    viewedAt = null
                )
            )
        )
        return newValue
    }
}
