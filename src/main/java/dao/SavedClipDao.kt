/*
 * Keeps the user's saved clips in the saved_clip table through hand-written Room plumbing. Writes
 * run through CoroutinesRoom.execute with its transaction flag set and inside inTransaction. Both
 * adapters fill placeholders 1 to 8 with bindClip, and the update adds placeholder 9 for its WHERE
 * clause. One-shot and observed reads share SELECT_ALL and readAll and differ only in who releases
 * the pooled query.
 */
package dao

import androidx.room.CoroutinesRoom
import androidx.room.Dao
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement
import kotlinx.coroutines.flow.Flow
import saved.clip.SavedClipEntity

/** The saved_clip table: clips the user saved, newest first. */
@Dao
interface SavedClipDao {
    /**
     * Returns the row id SQLite gives the written row; because the SQL is INSERT OR REPLACE, a
     * clip that conflicts with a stored row replaces that row instead of failing.
     */
    suspend fun insert(clip: SavedClipEntity): Long

    suspend fun updateAll(clips: List<SavedClipEntity>)

    suspend fun getAll(): List<SavedClipEntity>

    fun observeAll(): Flow<List<SavedClipEntity>>

    suspend fun deleteByUrl(videoUrl: String)

    suspend fun clear()
}

/** What Room would generate for SavedClipDao. */
class SavedClipDaoImpl(private val database: RoomDatabase) : SavedClipDao {
    private val insertAdapter = object : EntityInsertionAdapter<SavedClipEntity>(database) {
        override fun createQuery() =
            "INSERT OR REPLACE INTO `saved_clip` (`id`,`video_url`,`height`,`width`,`collection_id`,`motion_id`,`created_at`,`motion_video_id`) VALUES (?,?,?,?,?,?,?,?)"

        // The statement parameter of this override is nullable; checkNotNull throws
        // IllegalStateException on null instead of binding into it.
        override fun bind(statement: SupportSQLiteStatement?, entity: SavedClipEntity) = bindClip(checkNotNull(statement), entity)
    }

    private val updateAdapter = object : EntityDeletionOrUpdateAdapter<SavedClipEntity>(database) {
        override fun createQuery() =
            "UPDATE OR ABORT `saved_clip` SET `id` = ?,`video_url` = ?,`height` = ?,`width` = ?,`collection_id` = ?,`motion_id` = ?,`created_at` = ?,`motion_video_id` = ? WHERE `id` = ?"

        override fun bind(statement: SupportSQLiteStatement, entity: SavedClipEntity) {
            bindClip(statement, entity)
            // Placeholder 9 is the WHERE id and gets the same id the SET clause writes, so each
            // clip updates the row with its own id; a null id binds NULL, and id = NULL matches no
            // row, so that clip changes nothing.
            statement.bindNullable(9, entity.id)
        }
    }

    override suspend fun insert(clip: SavedClipEntity): Long = CoroutinesRoom.execute(database, true) {
        inTransaction(database) { insertAdapter.insertAndReturnId(clip) }
    }

    override suspend fun updateAll(clips: List<SavedClipEntity>) = CoroutinesRoom.execute(database, true) {
        inTransaction(database) { updateAdapter.handleMultiple(clips) }
        // handleMultiple returns a count; the explicit Unit makes the block, and so this override,
        // return Unit as the interface declares.
        Unit
    }

    override suspend fun getAll(): List<SavedClipEntity> = CoroutinesRoom.execute(database, false) {
        // The query is acquired for this one call, so readAll hands it back to Room's pool once
        // the rows are read.
        readAll(RoomSQLiteQuery.acquire(SELECT_ALL, 0), release = true)
    }

    override fun observeAll(): Flow<List<SavedClipEntity>> {
        val query = RoomSQLiteQuery.acquire(SELECT_ALL, 0)
        // The flow re-runs this same acquired query each time saved_clip changes, so readAll must
        // not release it between runs.
        return CoroutinesRoom.createFlow(database, false, arrayOf("saved_clip")) { readAll(query, release = false) }
    }

    override suspend fun deleteByUrl(videoUrl: String) = database.executeUpdate("DELETE FROM saved_clip WHERE video_url = ?", videoUrl)

    override suspend fun clear() = database.executeUpdate("DELETE FROM saved_clip")

    private fun readAll(query: RoomSQLiteQuery, release: Boolean): List<SavedClipEntity> {
        val cursor = query(database, query, false, null)
        try {
            fun column(name: String) = getColumnIndexOrThrow(cursor, name)
            // isNull is checked first so a NULL column comes back as null rather than as a number.
            fun longOrNull(name: String) = if (cursor.isNull(column(name))) null else cursor.getLong(column(name))
            val result = ArrayList<SavedClipEntity>(cursor.count)
            while (cursor.moveToNext()) {
                result.add(
                    SavedClipEntity(
                        id = longOrNull("id"),
                        videoUrl = cursor.getString(column("video_url")),
                        height = cursor.getInt(column("height")),
                        width = cursor.getInt(column("width")),
                        collectionId = longOrNull("collection_id"),
                        motionId = longOrNull("motion_id"),
                        createdAt = cursor.getLong(column("created_at")),
                        motionVideoId = cursor.getString(column("motion_video_id")),
                    )
                )
            }
            return result
        } finally {
            // Sits in finally, so the cursor is closed even when mapping a row throws.
            cursor.close()
            if (release) query.release()
        }
    }

    private fun bindClip(statement: SupportSQLiteStatement, entity: SavedClipEntity) {
        statement.bindNullable(1, entity.id)
        statement.bindString(2, entity.videoUrl)
        statement.bindLong(3, entity.height.toLong())
        statement.bindLong(4, entity.width.toLong())
        statement.bindNullable(5, entity.collectionId)
        statement.bindNullable(6, entity.motionId)
        statement.bindLong(7, entity.createdAt)
        // bindString takes no null, so a missing motion video id is bound as NULL explicitly.
        entity.motionVideoId?.let { statement.bindString(8, it) } ?: statement.bindNull(8)
    }

    private fun SupportSQLiteStatement.bindNullable(index: Int, value: Long?) {
        if (value == null) bindNull(index) else bindLong(index, value)
    }

    private companion object {
        const val SELECT_ALL = "SELECT * FROM saved_clip ORDER BY created_at DESC"
    }
}
