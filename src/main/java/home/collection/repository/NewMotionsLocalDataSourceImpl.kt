/*
 * Records recently published motions in the new_motions_info table and reports which of them still
 * count as new. Every write goes through record, which stores only motions younger than a day.
 * Every read goes through newIds, which observeAll re-runs whenever its tables change and which
 * saveMotions calls right after its own writes to mark each motion's isNew.
 */
package home.collection.repository

import app.feed.model.FeedItem
import androidx.room.CoroutinesRoom
import androidx.sqlite.db.SimpleSQLiteQuery
import concurrency.AppDispatchers
import java.time.ZonedDateTime
import java.util.concurrent.Callable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import revive.app.db.ReviveDatabase
import revive.app.feature.home.domain.model.FeedCollectionItem

/**
 * The new_motions_info table: a motion published within the last day is recorded unseen the first
 * time it arrives, and counts as new while its record is unseen and younger than a day.
 */
class NewMotionsLocalDataSourceImpl(
    private val db: ReviveDatabase,
    private val dispatchers: AppDispatchers,
) : NewMotionsLocalDataSource {

    /**
     * The cutoff in epoch seconds is recomputed on each call, so a record drops out of the new
     * list once it is over a day old, even while it is still unseen.
     */
    private fun dayAgo() = ZonedDateTime.now().minusDays(1L).toEpochSecond()

    /**
     * Reads the unseen records younger than the cutoff. The LEFT JOIN keeps a record whose motion
     * row is absent, and in that case its video_id column comes back null.
     */
    private fun newIds(): List<NewMotionInfo> =
        db.query(
            SimpleSQLiteQuery(
                "SELECT n.motion_id, m.video_id FROM new_motions_info AS n LEFT JOIN motion AS m ON m.id = n.motion_id " +
                    "WHERE n.is_seen = 0 AND n.published_at > ?",
                arrayOf(dayAgo()),
            ),
        ).use { c -> buildList { while (c.moveToNext()) add(NewMotionInfo(c.getString(1), c.getLong(0))) } }

    private fun record(id: Long, publishedAt: ZonedDateTime) {
        // For example, a motion published two hours ago passes this check, while one published
        // thirty hours ago is skipped and never gets a row.
        if (publishedAt.toEpochSecond() > dayAgo()) {
            // OR IGNORE leaves an existing conflicting row in place instead of overwriting it with
            // is_seen 0.
            db.openHelper.writableDatabase.execSQL(
                "INSERT OR IGNORE INTO new_motions_info (motion_id, is_seen, published_at) VALUES (?, 0, ?)",
                arrayOf(id, publishedAt.toEpochSecond()),
            )
        }
    }

    /**
     * Room re-runs the query whenever new_motions_info or motion changes, so the list follows both
     * the seen flags and the motions' video ids.
     */
    override fun observeAll(): Flow<List<NewMotionInfo>> =
        CoroutinesRoom.createFlow(db, false, arrayOf("new_motions_info", "motion"), Callable { newIds() })

    override suspend fun saveMotions(motions: List<FeedCollectionItem.Motion>) = withContext(dispatchers.io) {
        motions.forEach { record(it.id, it.publishedAt) }
        // The new ids are read after recording, so motions stored by this same call already count
        // as new.
        val fresh = newIds().map { it.id }.toSet()
        // Only the isNew flag is set on each motion, and the input order is kept.
        motions.map { it.copy(isNew = it.id in fresh) }
    }

    override suspend fun saveMotion(motion: FeedCollectionItem.Motion) {
        withContext(dispatchers.io) { record(motion.id, motion.publishedAt) }
    }

    override suspend fun saveLayoutMotions(motions: List<FeedItem.MotionItem>) {
        withContext(dispatchers.io) { motions.forEach { record(it.id, it.publishedAt) } }
    }
}
