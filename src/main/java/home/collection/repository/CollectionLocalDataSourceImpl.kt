/*
 * Caches feed layouts, their motions and their covers in the Room database with raw SQL. Results
 * come back either as one-shot reads on the io dispatcher or as Room flows that re-run when a
 * listed table changes. saveLayouts, insertMotion and insertCovers upsert collections, motions,
 * actors and covers and then link them through cross-ref tables that carry a sort_index. Reads
 * rebuild MotionLayout and CoverLayout values from layout_collection, motion_view and cover_view.
 * Sync timestamps are not kept in the database; they live in the timestamps map of layoutCache.
 */
package home.collection.repository

import app.feed.model.FeedItem
import android.database.Cursor
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import androidx.sqlite.db.SimpleSQLiteQuery
import app.converter.DateConverter
import app.motion.dao.MotionDaoImpl
import app.motion.dao.MotionViewsFlow
import app.motion.model.MotionDataView
import concurrency.AppDispatchers
import java.time.LocalDateTime
import java.util.concurrent.Callable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import model.FeedCollection
import revive.app.db.ReviveDatabase

/**
 * The cached layouts over the Room database. Collections of the main layout have sortIndex 0.., a
 * collection cached on its own (a category page) keeps -1 and stays out of the feed.
 */
class CollectionLocalDataSourceImpl(
    private val db: ReviveDatabase,
    private val layoutCache: LayoutCache,
    private val dispatchers: AppDispatchers,
) : CollectionLocalDataSource {

    /**
     * MotionViewsFlow takes the implementation class, so the cast throws ClassCastException if the
     * database hands back another DAO type.
     */
    private val motionDao get() = db.getMotionActorDao() as MotionDaoImpl

    /**
     * Moves the blocking SQL of each one-shot read or write off the caller's thread.
     */
    private suspend fun <T> io(block: () -> T): T = withContext(dispatchers.io) { block() }

    /**
     * Room re-runs the block whenever any table in the array is invalidated; true runs it in a
     * transaction, so a block made of several queries reads one consistent state.
     */
    private fun <T> observe(tables: Array<String>, block: () -> T): Flow<T> =
        CoroutinesRoom.createFlow(db, true, tables, Callable { block() })

    /**
     * use closes the cursor even when a row mapper throws; the values in args are bound to the ?
     * placeholders in order.
     */
    private fun <T> rows(sql: String, vararg args: Any?, row: (Cursor) -> T): List<T> =
        db.query(SimpleSQLiteQuery(sql, args)).use { cursor ->
            buildList { while (cursor.moveToNext()) add(row(cursor)) }
        }

    private fun exec(sql: String, vararg args: Any?) = db.openHelper.writableDatabase.execSQL(sql, args)

    /**
     * audience is stored as its enum ordinal, so reordering Audience entries remaps stored rows,
     * and an ordinal out of range throws.
     */
    private fun collectionRow(c: Cursor) = CollectionRow(
        id = c.getLong(c.getColumnIndexOrThrow("id")),
        title = c.getString(c.getColumnIndexOrThrow("title")),
        audience = Audience.entries[c.getInt(c.getColumnIndexOrThrow("audience"))],
        withSeeAll = c.getInt(c.getColumnIndexOrThrow("with_see_all")) != 0,
        sortIndex = c.getInt(c.getColumnIndexOrThrow("sort_index")),
        cursor = c.getString(c.getColumnIndexOrThrow("cursor")),
    )

    /**
     * where is pasted into the SQL, so callers pass fixed fragments and put every value in args.
     */
    private fun collections(where: String, vararg args: Any?) =
        rows("SELECT * FROM layout_collection WHERE $where ORDER BY sort_index", *args, row = ::collectionRow)

    private fun motionViews(where: String, vararg args: Any?): List<MotionDataView> {
        // The placeholder count is args.size, and binding is 1-based: for ("id = ? AND
        // collection_id = ?", 5L, 7L), slot 1 gets 5 and slot 2 gets 7; a non-Long value is bound
        // as its string.
        val statement = RoomSQLiteQuery.acquire("SELECT * FROM motion_view WHERE $where", args.size)
        args.forEachIndexed { index, arg ->
            if (arg is Long) statement.bindLong(index + 1, arg) else statement.bindString(index + 1, arg.toString())
        }
        return MotionViewsFlow(motionDao, statement).call()
    }

    /**
     * The !! throws if the converter returns null for a row's created_date.
     */
    private fun covers(collectionId: Long) =
        rows("SELECT * FROM cover_view WHERE collection_id = ? ORDER BY sort_index", collectionId) { c ->
            CoverRow(
                id = c.getLong(c.getColumnIndexOrThrow("id")),
                collectionId = c.getLong(c.getColumnIndexOrThrow("collection_id")),
                sortIndex = c.getInt(c.getColumnIndexOrThrow("sort_index")),
                title = c.getString(c.getColumnIndexOrThrow("title")),
                subtitle = c.getString(c.getColumnIndexOrThrow("subtitle")),
                previewUrl = c.getString(c.getColumnIndexOrThrow("preview_url")),
                audience = Audience.entries[c.getInt(c.getColumnIndexOrThrow("audience"))],
                createdDate = DateConverter.fromTimestamp(c.getLong(c.getColumnIndexOrThrow("created_date")))!!,
            )
        }

    /**
     * A collection without motions yields null, so mapNotNull in mainMotionLayouts leaves it out.
     */
    private fun motionLayout(row: CollectionRow) =
        MotionLayout(row, motionViews("collection_id = ? ORDER BY sort_index", row.id)).takeIf { it.motions.isNotEmpty() }

    private fun coverLayout(row: CollectionRow) = CoverLayout(row, covers(row.id))

    /**
     * sort_index >= 0 selects only collections placed by saveLayouts; collections cached on their
     * own keep -1.
     */
    private fun mainMotionLayouts() = collections("sort_index >= 0").mapNotNull(::motionLayout)

    private fun mainCoverLayouts() = collections("sort_index >= 0").map(::coverLayout).filter { it.covers.isNotEmpty() }

    /**
     * Matches by id alone, so a collection outside the main layout (sort_index -1) is found too.
     */
    override suspend fun getCategoryInfo(categoryId: Long) = io { collections("id = ?", categoryId).firstOrNull() }

    override fun observeMotion(videoId: String): Flow<MotionDataView?> =
        observe(MOTION_TABLES) { motionViews("video_id = ?", videoId).firstOrNull() }

    /**
     * Each matching row maps to true, so the motion exists in that collection when at least one
     * row comes back.
     */
    override suspend fun isMotionExists(id: Long, categoryId: Long) = io {
        rows("SELECT 1 FROM motion_view WHERE id = ? AND collection_id = ?", id, categoryId) { true }.isNotEmpty()
    }

    override suspend fun insertMotion(categoryId: Long, motions: List<FeedItem.MotionItem>) = io {
        // New motions go after the collection's current highest index: with indexes 0 to 4 stored,
        // the first new motion gets 5 and the next gets 6. The transaction keeps the read of that
        // index together with the writes.
        db.runInTransaction { writeMotions(categoryId, motions, nextSortIndex("motion_collection_cross_ref", categoryId)) }
    }

    override suspend fun insertCovers(covers: List<FeedItem.CoverItem>) = io {
        db.runInTransaction {
            // Covers are grouped so each collection continues from its own highest index.
            covers.groupBy { it.collectionId }.forEach { (collectionId, items) ->
                writeCovers(collectionId, items, nextSortIndex("cover_collection_cross_ref", collectionId))
            }
        }
    }

    override suspend fun getAllCollections() = io { mainMotionLayouts() }

    override suspend fun getAllCoverCollections() = io { mainCoverLayouts() }

    override suspend fun getMotionByVideoId(videoId: String) = io { motionViews("video_id = ?", videoId).firstOrNull() }

    override suspend fun getMotionById(motionId: Long) = io { motionViews("id = ?", motionId).firstOrNull() }

    override suspend fun getMotionInCollection(motionId: Long, collectionId: Long) =
        io { motionViews("id = ? AND collection_id = ?", motionId, collectionId).firstOrNull() }

    /**
     * videoId is bound as its decimal string, the same form the other video_id lookups pass.
     */
    override suspend fun getMotion(motionId: Long, videoId: Long) =
        io { motionViews("id = ? AND video_id = ?", motionId, videoId.toString()).firstOrNull() }

    /**
     * layout_collection is watched too, because its sort_index values decide which collections
     * belong to the main layout.
     */
    override fun observeMotionLayouts() = observe(MOTION_TABLES + "layout_collection") { mainMotionLayouts() }

    override fun observeCoverLayouts() = observe(COVER_TABLES + "layout_collection") { mainCoverLayouts() }

    override suspend fun getMotionLayout(categoryId: Long) =
        io { collections("id = ?", categoryId).firstOrNull()?.let(::motionLayout) }

    override suspend fun getCoverLayout(categoryId: Long) =
        io { collections("id = ?", categoryId).firstOrNull()?.let(::coverLayout) }

    /**
     * Upserts only the collection row: a new collection gets sort_index -1 and an existing one
     * keeps its place, and no motions or covers are written.
     */
    override suspend fun replaceLayout(collection: FeedCollection) = io { upsertCollection(collection) }

    /** The main layout: its collections take the sort order of the list, every other collection leaves the feed. */
    override suspend fun saveLayouts(layouts: List<FeedCollection>) = io {
        db.runInTransaction {
            // Every collection is first moved out of the feed, so any collection missing from
            // layouts stays out while its rows and links remain stored.
            exec("UPDATE layout_collection SET sort_index = -1")
            layouts.forEachIndexed { index, collection ->
                upsertCollection(collection)
                // The list position becomes the feed order: for layouts [A, B], A gets 0 and B
                // gets 1.
                exec("UPDATE layout_collection SET sort_index = ? WHERE id = ?", index, collection.id)
                // The collection's links are dropped and rewritten from index 0, so the stored
                // order matches the layout's items and items no longer in the layout stop showing
                // in it.
                exec("DELETE FROM motion_collection_cross_ref WHERE collection_id = ?", collection.id)
                exec("DELETE FROM cover_collection_cross_ref WHERE collection_id = ?", collection.id)
                writeMotions(collection.id, collection.layout.items.filterIsInstance<FeedItem.MotionItem>(), 0)
                writeCovers(collection.id, collection.layout.items.filterIsInstance<FeedItem.CoverItem>(), 0)
            }
        }
    }

    override fun observeLayouts(): Flow<List<LayoutSync>> =
        layoutCache.timestamps.map { map -> map.map { (bucket, time) -> LayoutSync(bucket, time) } }

    /**
     * A category that was never stamped reads as 0.
     */
    override suspend fun getTimestamp(categoryId: String) = layoutCache.timestamps.value[categoryId] ?: 0L

    override suspend fun updateTimestamp(value: Long, categoryId: String) {
        // += builds a new map that adds or overwrites this category, so collectors of
        // observeLayouts see the change.
        layoutCache.timestamps.value += categoryId to value
    }

    private fun nextSortIndex(table: String, collectionId: Long) =
        rows("SELECT COALESCE(MAX(sort_index) + 1, 0) FROM $table WHERE collection_id = ?", collectionId) { it.getInt(0) }.first()

    private fun upsertCollection(c: FeedCollection) {
        // INSERT OR IGNORE followed by UPDATE lets a new row start at sort_index -1 while an
        // existing row keeps its sort_index and is refreshed in place.
        exec(
            "INSERT OR IGNORE INTO layout_collection (id, title, audience, with_see_all, sort_index, cursor) VALUES (?, ?, ?, ?, -1, ?)",
            c.id, c.title, c.audience.ordinal, c.withSeeAll, c.nextCursor,
        )
        exec(
            "UPDATE layout_collection SET title = ?, audience = ?, with_see_all = ?, cursor = ? WHERE id = ?",
            c.title, c.audience.ordinal, c.withSeeAll, c.nextCursor, c.id,
        )
    }

    /** A stored motion keeps its favourite and recently-viewed flags; its other fields are refreshed. */
    private fun writeMotions(collectionId: Long, motions: List<FeedItem.MotionItem>, firstIndex: Int) {
        // now is only written on the first insert, because the UPDATE below leaves created_date
        // alone; created_date therefore records when the motion was first cached.
        val now = DateConverter.toTimestamp(LocalDateTime.now())
        motions.forEachIndexed { index, m ->
            val published = m.publishedAt.toEpochSecond()
            exec(
                "INSERT OR IGNORE INTO motion (video_id, id, preview_url, video_url, title, subtitle, created_date, published_at, is_favourite, is_recently_viewed, viewed_at) VALUES (?, ?, ?, ?, ?, ?, ?, ?, 0, 0, NULL)",
                m.videoId, m.id, m.previewUrl, m.videoUrl, m.title, m.subtitle, now, published,
            )
            // created_date and viewed_at are also left unchanged here, along with the two flags.
            exec(
                "UPDATE motion SET id = ?, preview_url = ?, video_url = ?, title = ?, subtitle = ?, published_at = ? WHERE video_id = ?",
                m.id, m.previewUrl, m.videoUrl, m.title, m.subtitle, published, m.videoId,
            )
            // Actors are replaced by id, and their links are only added; the OR IGNORE keeps a
            // repeated save from failing on an existing link.
            m.actors.forEach { actor ->
                exec("INSERT OR REPLACE INTO motion_actor (id, preview_url) VALUES (?, ?)", actor.id, actor.previewUrl)
                exec("INSERT OR IGNORE INTO motion_actor_cross_ref (actor_id, motion_video_id) VALUES (?, ?)", actor.id, m.videoId)
            }
            // The index continues from firstIndex: with firstIndex 5, the third motion in the list
            // gets 7.
            exec(
                "INSERT OR REPLACE INTO motion_collection_cross_ref (motion_video_id, collection_id, sort_index, is_pro, animate_count, effect) VALUES (?, ?, ?, ?, ?, ?)",
                m.videoId, collectionId, firstIndex + index, m.isPro, m.animateCount, m.effect.value,
            )
        }
    }

    private fun writeCovers(collectionId: Long, covers: List<FeedItem.CoverItem>, firstIndex: Int) {
        covers.forEachIndexed { index, c ->
            val e = FeedMapper.toCoverEntity(c)
            // Unlike motions, a cover row is replaced whole on each write; audience is stored as
            // its ordinal.
            exec(
                "INSERT OR REPLACE INTO cover (id, title, subtitle, preview_url, audience, created_date) VALUES (?, ?, ?, ?, ?, ?)",
                e.id, e.title, e.subtitle, e.previewUrl, e.audience.ordinal, DateConverter.toTimestamp(e.createdDate),
            )
            exec(
                "INSERT OR REPLACE INTO cover_collection_cross_ref (cover_id, collection_id, sort_index) VALUES (?, ?, ?)",
                c.id, collectionId, firstIndex + index,
            )
        }
    }

    override fun observeFavouriteIds(): Flow<List<Long>> =
        db.getMotionActorDao().observeFavourites().map { favourites -> favourites.map { it.motion.id } }

    private companion object {
        /**
         * A change to any of these tables re-runs every flow built over motions.
         */
        val MOTION_TABLES = arrayOf("motion", "motion_collection_cross_ref", "motion_actor", "motion_actor_cross_ref")
        val COVER_TABLES = arrayOf("cover", "cover_collection_cross_ref")
    }
}
