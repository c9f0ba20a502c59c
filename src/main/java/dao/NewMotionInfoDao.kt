package dao

import androidx.room.Dao
import androidx.room.RoomDatabase

/** The new_motions_info table. Nothing in the app queries it yet, so it declares no queries. */
@Dao
interface NewMotionInfoDao

/** What Room generates for NewMotionInfoDao. */
class LoadStrategyCoroutine(@Suppress("UNUSED_PARAMETER") database: RoomDatabase) : NewMotionInfoDao
