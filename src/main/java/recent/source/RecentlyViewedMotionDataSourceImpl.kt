package recent.source

import app.entity.MotionEntity
import app.motion.dao.FavouritesDao
import app.motion.model.MotionDataView
import java.time.LocalDateTime

class RecentlyViewedMotionDataSourceImpl(private val dao: FavouritesDao) :
    RecentlyViewedMotionDataSource {

    /**
     * Does nothing when no motion matches the given ids.
     */
    override suspend fun setMotionViewed(looperId: Long, motionId: Long) {
        dao.getMotionInCollection(looperId, motionId)?.also {
            saveViewedMotion(it)
        }
    }

    override suspend fun setMotionViewed(label: String) {
        dao.getMotionByVideoId(label)?.also {
            saveViewedMotion(it)
        }
    }

    private suspend fun saveViewedMotion(it: MotionEntity) {
        // The saved copy is marked viewed with the current time and keeps its favourite flag.
        dao.updateMotions(
            listOf(
                it.copy(
                    isRecentlyViewed = true,
                    isFavourite = it.isFavourite,
                    viewedAt = LocalDateTime.now()
                )
            )
        )
    }


    // Keeps only the first entry for each motion id
    override fun findAll(): ArrayList<MotionDataView> {
        // The order the DAO returns rows in decides which duplicate is kept.
        val row = dao.getRecentlyViewed()
        val distinctBy =
            row.distinctBy { it.motion.id }.toCollection(ArrayList())
        return distinctBy
    }


}
