package collection

import app.motion.dao.FavouritesDao
import app.motion.model.MotionDataView

/**
 * The stored motions that saved clips point at, looked up by video id, by id in a collection, or
 * by id alone. The lookups block: callers run them on the io dispatcher.
 */
class CollectionLocalDataSource(private val dao: FavouritesDao) {
    fun findMotion(id: Long, collectionId: Long): MotionDataView? = dao.getMotionViewInCollection(id, collectionId)

    fun findByMotionVideoId(motionVideoId: String): MotionDataView? = dao.getMotionViewByVideoId(motionVideoId)

    fun findById(id: Long): MotionDataView? = dao.getMotionViewById(id)
}
