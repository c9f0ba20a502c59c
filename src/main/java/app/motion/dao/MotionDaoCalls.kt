/*
 * Holds the work that a DAO implementation runs against the Room database. Each Callable opens a
 * cursor or compiles a statement on dao.database, maps rows by hand, and wraps writes in
 * inTransaction. Statements built from RoomSQLiteQuery are released after use, either in a finally
 * block or when the flow callable is finalized. Cross references are written through an insertion
 * adapter whose SQL replaces rows that conflict.
 */
package app.motion.dao

import androidx.collection.ArrayMap
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.room.util.appendPlaceholders
import androidx.room.util.newStringBuilder
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.sqlite.db.SupportSQLiteStatement
import app.converter.DateConverter
import app.converter.MotionEffectConverter
import app.converter.ZonedDateTimeConverter
import app.data.crossref.MotionCollectionCrossRef
import app.entity.ActorEntity
import app.entity.MotionEntity
import app.motion.model.MotionDataView
import app.motion.model.MotionView
import dao.inTransaction
import java.util.concurrent.Callable

/** The Callables and the adapter that MotionDaoImpl hands to CoroutinesRoom. */
class RawQueryCallable(
    private val dao: MotionDaoImpl,
    private val query: SimpleSQLiteQuery,
) : Callable<List<@JvmSuppressWildcards MotionEntity>> {
    override fun call(): List<MotionEntity> {
        // cursor.use closes the cursor even when row mapping throws. The result list is sized from
        // the row count up front.
        val cursor = query(dao.database, query, false, null)
        cursor.use {
            val result = ArrayList<MotionEntity>(cursor.count)
            while (cursor.moveToNext()) result.add(MotionDaoImpl.cursorToEntity(dao, cursor))
            return result
        }
    }
}

class MotionInsertCallable(private val dao: MotionDaoImpl, private val entity: MotionEntity) : Callable<Unit> {
    /**
     * The single insert goes through the adapter inside a transaction, so it commits or rolls back
     * as a whole.
     */
    override fun call() = inTransaction(dao.database) { dao.insertAdapter.insert(entity) }
}

class VideoIdsCallable(private val dao: MotionDaoImpl, private val statement: RoomSQLiteQuery) : Callable<List<@JvmSuppressWildcards String>> {
    override fun call(): List<String> {
        val cursor = query(dao.database, statement, false, null)
        try {
            val result = ArrayList<String>(cursor.count)
            // Only column 0 is read, so the statement must select the video id as its first
            // column.
            while (cursor.moveToNext()) result.add(cursor.getString(0))
            return result
        } finally {
            cursor.close()
            // The query is released only after the cursor is closed, whether reading succeeded or
            // threw.
            statement.release()
        }
    }
}

/** Removes the collection links of the given motions (by video id). */
class ClearCrossRefsCallable(private val dao: MotionDaoImpl, private val videoIds: List<String>) : Callable<Unit> {
    override fun call() {
        val sql = newStringBuilder().append("DELETE FROM motion_collection_cross_ref WHERE motion_video_id IN (")
        // One placeholder is appended per id; for example, three ids give IN (?,?,?).
        appendPlaceholders(sql, videoIds.size)
        sql.append(")")
        val statement = dao.database.compileStatement(sql.toString())
        // SQLite parameters are 1-based, hence index + 1.
        videoIds.forEachIndexed { index, id -> statement.bindString(index + 1, id) }
        inTransaction(dao.database) { statement.executeUpdateDelete() }
    }
}

/** Reads motion_view rows with their actors; re-run by the flow on every table change. */
class MotionViewsFlow(private val dao: MotionDaoImpl, private val statement: RoomSQLiteQuery) : Callable<List<@JvmSuppressWildcards MotionDataView>> {
    /**
     * The motion rows and the actor lookup run in one transaction, so both see the same data.
     */
    override fun call(): List<MotionDataView> = inTransaction(dao.database) {
        query(dao.database, statement, true, null).use { cursor ->
            val videoId = getColumnIndexOrThrow(cursor, "video_id")
            val actors = ArrayMap<String, ArrayList<ActorEntity>>()
            // The first pass only records each distinct video id as a key with an empty list,
            // which loadActorsForMotions then fills.
            while (cursor.moveToNext()) actors.getOrPut(cursor.getString(videoId)) { ArrayList() }
            // Rewinds to before the first row so that the second pass starts again at row 0.
            cursor.moveToPosition(-1)
            dao.loadActorsForMotions(actors)
            val result = ArrayList<MotionDataView>(cursor.count)
            while (cursor.moveToNext()) {
                fun column(name: String) = getColumnIndexOrThrow(cursor, name)
                fun long(name: String) = cursor.getLong(column(name))
                fun text(name: String) = cursor.getString(column(name))
                val motion = MotionView(
                    videoId = text("video_id"),
                    id = long("id"),
                    collectionId = long("collection_id"),
                    previewUrl = text("preview_url"),
                    videoUrl = text("video_url"),
                    title = text("title"),
                    subtitle = text("subtitle"),
                    isFavourite = long("is_favourite") != 0L,
                    sortIndex = long("sort_index").toInt(),
                    isPro = long("is_pro") != 0L,
                    createdDate = checkNotNull(DateConverter.fromTimestamp(long("created_date"))),
                    publishedAt = ZonedDateTimeConverter.fromEpochSecondsToZonedDateTime(long("published_at")),
                    isRecentlyViewed = long("is_recently_viewed") != 0L,
                    viewedAt = DateConverter.fromTimestamp(if (cursor.isNull(column("viewed_at"))) null else long("viewed_at")),
                    animateCount = long("animate_count"),
                    effect = MotionEffectConverter.toEffect(long("effect").toInt()),
                )
                // A motion with no actors gets an empty list rather than null.
                result.add(MotionDataView(motion, actors[motion.videoId] ?: ArrayList()))
            }
            result
        }
    }

    protected fun finalize() {
        // The statement lives as long as the flow's callable, so it is released only when that
        // callable is garbage collected, not after each run.
        statement.release()
    }
}

class CrossRefInsertAdapter(database: RoomDatabase) : EntityInsertionAdapter<MotionCollectionCrossRef>(database) {
    /**
     * OR REPLACE means a row that collides with an existing key overwrites it instead of failing.
     */
    override fun createQuery() =
        "INSERT OR REPLACE INTO `motion_collection_cross_ref` (`motion_video_id`,`collection_id`,`sort_index`,`is_pro`,`animate_count`,`effect`) VALUES (?,?,?,?,?,?)"

    override fun bind(statement: SupportSQLiteStatement?, entity: MotionCollectionCrossRef) {
        checkNotNull(statement)
        statement.bindString(1, entity.motionVideoId)
        statement.bindLong(2, entity.collectionId)
        statement.bindLong(3, entity.sortIndex.toLong())
        // Booleans are stored as 1 or 0, and the effect is stored by its numeric value.
        statement.bindLong(4, if (entity.isPro) 1L else 0L)
        statement.bindLong(5, entity.animateCount)
        statement.bindLong(6, entity.effect.value.toLong())
    }
}
