package repository

import androidx.room.Dao
import androidx.room.RoomDatabase

/** The layout_collection table. Nothing in the app queries it yet, so it declares no queries. */
@Dao
interface LayoutCollectionDao

/** What Room generates for LayoutCollectionDao. */
class LayoutCollectionDaoImpl(@Suppress("UNUSED_PARAMETER") database: RoomDatabase) : LayoutCollectionDao
