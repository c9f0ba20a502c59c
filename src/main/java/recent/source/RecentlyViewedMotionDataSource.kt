package recent.source

import app.motion.model.MotionDataView

/** The motions the user opened lately, kept in the local database. */
interface RecentlyViewedMotionDataSource {
    suspend fun setMotionViewed(looperId: Long, motionId: Long)

    suspend fun setMotionViewed(label: String)

    fun findAll(): ArrayList<MotionDataView>
}
