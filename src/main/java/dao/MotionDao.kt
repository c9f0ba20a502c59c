package dao

import androidx.room.Dao
import androidx.room.RoomDatabase

/** The motion table. Nothing in the app queries it yet, so it declares no queries. */
@Dao
interface MotionDao

/** What Room generates for MotionDao. */
class MotionDaoRoom(@Suppress("UNUSED_PARAMETER") database: RoomDatabase) : MotionDao
