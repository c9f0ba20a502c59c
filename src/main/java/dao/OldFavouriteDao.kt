package dao

import androidx.room.Dao
import androidx.room.RoomDatabase

/** The old_favourites table. Nothing in the app queries it yet, so it declares no queries. */
@Dao
interface OldFavouriteDao

/** What Room generates for OldFavouriteDao. */
class OldFavouriteDaoImpl(@Suppress("UNUSED_PARAMETER") database: RoomDatabase) : OldFavouriteDao
