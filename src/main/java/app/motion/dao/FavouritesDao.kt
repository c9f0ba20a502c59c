/*
 * Declares the DAO surface for motions, their favourite and recently viewed views, and their
 * collection cross references. Suspend members are awaited by the caller. Flow members emit again
 * as their tables change. The remaining members return their result directly on the calling
 * thread.
 */
package app.motion.dao

import androidx.room.Dao
import androidx.sqlite.db.SimpleSQLiteQuery
import app.data.crossref.MotionCollectionCrossRef
import app.entity.MotionEntity
import app.motion.model.MotionDataView
import kotlinx.coroutines.flow.Flow

/**
 * The motion, motion_view and actor queries. MotionDaoImpl is the Room-generated implementation,
 * written out by hand, so these signatures follow it.
 */
@Dao
abstract class FavouritesDao {
    /**
     * Runs whatever SQL the caller builds and maps each returned row to a MotionEntity.
     */
    abstract suspend fun rawQuery(query: SimpleSQLiteQuery): List<MotionEntity>

    abstract suspend fun insertMotions(entities: List<@JvmWildcard MotionEntity>)

    abstract suspend fun updateMotions(entities: List<@JvmWildcard MotionEntity>)

    abstract suspend fun insertMotion(entity: MotionEntity)

    abstract suspend fun deleteMotionsNotIn(videoIds: List<String>)

    abstract suspend fun getFavouriteMotions(): List<MotionDataView>

    abstract fun observeFavourites(): Flow<List<MotionDataView>>

    abstract fun getRecentlyViewed(): List<MotionDataView>

    abstract fun getMotionInCollection(id: Long, collectionId: Long): MotionEntity?

    abstract fun getMotionViewById(id: Long): MotionDataView?

    abstract fun getMotionViewInCollection(id: Long, collectionId: Long): MotionDataView?

    abstract fun getMotionViewByVideoId(videoId: String?): MotionDataView?

    abstract fun getMotionByVideoId(videoId: String?): MotionEntity?

    abstract suspend fun getRecentOrFavouriteVideoIds(): List<String>

    abstract fun observeMotionViewsInCollection(collectionId: Long): Flow<List<MotionDataView>>

    /**
     * Takes video ids, not collection ids: cross-reference rows whose motion_video_id is in the
     * list are deleted.
     */
    abstract suspend fun clearCrossRefs(motions: List<String>)

    abstract suspend fun insertCrossRefs(crossRefs: List<MotionCollectionCrossRef>)
}
