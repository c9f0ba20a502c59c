package photos

import androidx.room.Dao

/** The motion_collection_cross_ref table. Nothing in the app queries it yet, so it declares no queries. */
@Dao
interface MotionCollectionDao

/** What Room generates for MotionCollectionDao. */
class MotionCollectionDaoImpl : MotionCollectionDao
