package photos

import androidx.room.Dao
import model.RecentPhoto

/** The recently_used_photos table; RecentPhotoDao is its generated implementation. */
@Dao
interface RecentlyUsedPhotoDao {
    suspend fun insertAll(list: List<RecentPhoto>)

    suspend fun deleteByOriginalUris(list: List<String>)

    suspend fun findByUriOrPath(str: String): RecentPhoto?

    suspend fun clear()

    suspend fun getAll(): List<RecentPhoto>
}
