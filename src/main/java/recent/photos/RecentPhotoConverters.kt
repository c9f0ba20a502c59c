package recent.photos

import androidx.room.SharedSQLiteStatement
import androidx.room.RoomDatabase
import java.util.concurrent.Callable
import dao.inTransaction
import model.RecentPhoto

/** Room type converter for photo_source: the source number is stored as its decimal text. */
class PhotoSourceConverter {
    companion object {
        @JvmStatic
        fun nameOf(source: Int): String = source.toString()

        @JvmStatic
        fun fromName(name: String): Int = name.toInt()
    }
}

/** Room type converter for original_uri; RecentPhotoDao inlines its Uri.toString and Uri.parse. */
class UriConverter

class ClearRecentPhotosStatement(database: RoomDatabase) : SharedSQLiteStatement(database) {
    override fun createQuery() = "DELETE FROM recently_used_photos"
}

class InsertRecentPhotosCall(private val dao: RecentPhotoDao, private val photos: List<RecentPhoto>) : Callable<Unit> {
    override fun call() = inTransaction(dao.database) { dao.insertAdapter.insert(photos) }
}
