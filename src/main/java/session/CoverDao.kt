package session

import androidx.room.Dao
import androidx.room.RoomDatabase

/** The cover table. Nothing in the app queries it yet, so it declares no queries. */
@Dao
interface CoverDao

/** What Room generates for CoverDao. */
class CoverDaoImpl(@Suppress("UNUSED_PARAMETER") database: RoomDatabase) : CoverDao
