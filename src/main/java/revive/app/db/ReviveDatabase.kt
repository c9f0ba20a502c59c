package revive.app.db

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import app.motion.dao.FavouritesDao
import dao.MotionDao
import dao.NewMotionInfoDao
import dao.OldFavouriteDao
import dao.ProcessedImageDao
import dao.RecentSearchDao
import dao.SavedClipDao
import db.migration.Migration14To15
import photos.MotionCollectionDao
import photos.RecentlyUsedPhotoDao
import repository.LayoutCollectionDao
import session.CoverDao

/**
 * The app's Room database, schema version 15. ReviveDatabase_Impl is its generated
 * implementation; no annotation processor runs, so the two are kept in step by hand.
 */
abstract class ReviveDatabase : RoomDatabase() {
    abstract fun getLayoutCollectionDao(): LayoutCollectionDao
    abstract fun getMotionDao(): MotionDao
    abstract fun getMotionActorDao(): FavouritesDao
    abstract fun getSavedClipDao(): SavedClipDao
    abstract fun getRecentSearchDao(): RecentSearchDao
    abstract fun getMotionCollectionDao(): MotionCollectionDao
    abstract fun getCoverDao(): CoverDao
    abstract fun getNewMotionInfoDao(): NewMotionInfoDao
    abstract fun getRecentlyUsedPhotoDao(): RecentlyUsedPhotoDao
    abstract fun getProcessedImageDao(): ProcessedImageDao
    abstract fun getOldFavouriteDao(): OldFavouriteDao

    companion object {
        const val NAME = "revive.db"

        /** Builds the database file [name] with the migrations from older versions. */
        @JvmStatic
        fun build(context: Context, name: String = NAME): ReviveDatabase =
            Room.databaseBuilder(context, ReviveDatabase::class.java, name)
                .addMigrations(Migration14To15)
                .build()
    }
}
