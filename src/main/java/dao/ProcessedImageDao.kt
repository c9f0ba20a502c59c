package dao

import androidx.room.Dao
import androidx.room.RoomDatabase

/** The processed_image table. Nothing in the app queries it yet, so it declares no queries. */
@Dao
interface ProcessedImageDao

/** What Room generates for ProcessedImageDao. */
class ProcessedImageDaoImpl(@Suppress("UNUSED_PARAMETER") database: RoomDatabase) : ProcessedImageDao
