/*
 * Runs Room data sources, DAOs and a schema migration against a real ReviveDatabase file under
 * Robolectric. Each test opens "test.db" through open, which keeps the instance so close can shut
 * it after the test. storeMotion seeds motion 7 (video id v1) with a cross-ref to collection 3 and
 * the HALLOWEEN effect. The favourites, recently viewed and saved clips tests build on that row.
 * The migration test first writes a version 14 file at the same path with raw SQLite, and only
 * then calls open, so that Room finds an older version and migrates it.
 */
package revive.app.db

import android.database.sqlite.SQLiteDatabase
import androidx.test.core.app.ApplicationProvider
import app.data.crossref.MotionCollectionCrossRef
import app.entity.MotionEffect
import app.entity.MotionEntity
import app.main.appSavedClipsRepository
import concurrency.AppDispatchers
import concurrency.ApplicationScope
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.ZonedDateTime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import profile.favourites.local.FavouritesLocalDataSourceImpl
import recent.source.RecentlyViewedMotionDataSourceImpl
import saved.clip.SavedClipEntity
import searchentity.RecentSearchEntity

@RunWith(RobolectricTestRunner::class)
class ReviveDatabaseTest {
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()
    /**
     * Null until a test opens the database; a test that fails before open leaves nothing to close.
     */
    private var database: ReviveDatabase? = null

    private fun open() = ReviveDatabase.build(context, "test.db").also { database = it }

    @After
    fun close() {
        database?.close()
    }

    private suspend fun ReviveDatabase.storeMotion() {
        val motion = MotionEntity(
            "v1", 7, "p", "u", "title", "sub", LocalDateTime.of(2024, 1, 2, 3, 4),
            PUBLISHED, isFavourite = false, isRecentlyViewed = false, viewedAt = null,
        )
        getMotionActorDao().insertMotion(motion)
        // Motion 7 is found through this cross-ref, so later lookups by motion id 7 and collection
        // 3 depend on it.
        getMotionActorDao().insertCrossRefs(listOf(MotionCollectionCrossRef("v1", 3, 0, true, 5, MotionEffect.HALLOWEEN)))
    }

    // The data sources read on the caller's thread: their repositories call them on the io dispatcher.
    @Test
    fun favouriteIsAddedAndRemoved() = runBlocking(Dispatchers.IO) {
        val db = open().apply { storeMotion() }
        val favourites = FavouritesLocalDataSourceImpl(db.getMotionActorDao())
        // The toggle returns the new favourite state: true on the first call here, false on the
        // second call below, after which no favourites remain.
        assertEquals(true, favourites.toggleFavouriteByIds(7, 3))
        val stored = favourites.getAllFavourites().single().motion
        // The publish time, given at +02:00, reads back as the same instant.
        assertEquals(Triple("v1", MotionEffect.HALLOWEEN, PUBLISHED.toInstant()), Triple(stored.videoId, stored.effect, stored.publishedAt.toInstant()))
        assertEquals(false, favourites.toggleFavouriteByIds(7, 3))
        assertTrue(favourites.observeFavourites().first().isEmpty())
    }

    @Test
    fun motionIsRecentlyViewed() = runBlocking(Dispatchers.IO) {
        val db = open().apply { storeMotion() }
        val favourites = FavouritesLocalDataSourceImpl(db.getMotionActorDao())
        favourites.toggleFavouriteByIds(7, 3)
        val recent = RecentlyViewedMotionDataSourceImpl(db.getMotionActorDao())
        recent.setMotionViewed("v1")
        val viewed = recent.findAll().single().motion
        assertEquals("v1", viewed.videoId)
        // Being viewed must set both the flag and a view time; the time was null when the motion
        // was stored.
        assertTrue(viewed.isRecentlyViewed && viewed.viewedAt != null)
        // Viewing a favourite keeps it among the favourites.
        assertEquals("v1", favourites.getAllFavourites().single().motion.videoId)
    }

    @Test
    fun savedClipIsStoredAndListed() = runBlocking {
        val dao = open().getSavedClipDao()
        // The entity goes in with a null id, so the returned id is the generated key that the
        // listed row is compared with.
        val id = dao.insert(SavedClipEntity(null, "clip.mp4", 10, 20, 3, 7, 100, "v1"))
        assertEquals(listOf(SavedClipEntity(id, "clip.mp4", 10, 20, 3, 7, 100, "v1")), dao.observeAll().first())
    }

    // A clip stored with an empty motion video id finds its motion by motion id and collection.
    @Test
    fun savedClipWithAnEmptyVideoIdFindsItsMotion() = runBlocking(Dispatchers.IO) {
        val db = open().apply { storeMotion() }
        db.getSavedClipDao().insert(SavedClipEntity(null, "clip.mp4", 10, 20, 3, 7, 100, ""))
        // A cancelled scope: the backfill of missing video ids does not run, so the clip is read as stored.
        val clips = appSavedClipsRepository(db, AppDispatchers(), ApplicationScope(Job().apply { cancel() }))
        // The empty video id in the clip cannot match "v1", so the motion comes from motion id 7
        // and collection 3 in the cross-ref that storeMotion wrote.
        assertEquals("v1", clips.findAll().first().single().motion?.videoId)
    }

    @Test
    fun recentSearchIsStoredAndCleared() = runBlocking {
        val dao = open().getRecentSearchDao()
        dao.insert(RecentSearchEntity("cat", 1))
        dao.insert(RecentSearchEntity("dog", 2))
        // Inserted as cat (timestamp 1), then dog (timestamp 2); the list is expected with the
        // later timestamp first.
        assertEquals(listOf("dog", "cat"), dao.observeAll().first().map { it.query })
        dao.clear()
        assertTrue(dao.observeAll().first().isEmpty())
    }

    @Test
    fun migratesFromVersion14() = runBlocking {
        // Written with the platform SQLite API, not Room, so the file holds exactly the v14 tables
        // below at the path that open uses.
        SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("test.db").apply { parentFile?.mkdirs() }, null).use {
            V14_SCHEMA.forEach(it::execSQL)
            // A favourite (is_favourite 1) with an empty video id in collection 9; after migration
            // it is expected in old_favourites as id 1, collection 9.
            it.execSQL("INSERT INTO motion VALUES ('', 1, 9, 'p', 'u', 't', 's', 0, 1, 0, NULL, 0, 0, 0, 0, 0)")
            // Motion 7 with video id v1 in collection 3, with sort index 2 and a stored effect of
            // 1, which is expected to read back as HALLOWEEN.
            it.execSQL("INSERT INTO motion VALUES ('v1', 7, 3, 'p', 'u', 't', 's', 0, 0, 1, 5, 0, 2, 1, 4, 1)")
            it.execSQL("INSERT INTO motion_actor VALUES ('a1', 'ap', 7, 3)")
            // Also valid v14 data: a motion with no video id, v1 in a second collection with the same
            // actor, and a cover in two collections.
            it.execSQL("INSERT INTO motion VALUES (NULL, 2, 3, 'p', 'u', 't', 's', 0, 0, 0, NULL, 0, 0, 0, 0, 0)")
            it.execSQL("INSERT INTO motion VALUES ('v1', 7, 5, 'p', 'u', 't', 's', 0, 0, 1, 5, 0, 3, 1, 4, 1)")
            it.execSQL("INSERT INTO motion_actor VALUES ('a1', 'ap', 7, 5)")
            it.execSQL("INSERT INTO cover VALUES (1, 't', NULL, 'p', 0, 0, 3, 0)")
            it.execSQL("INSERT INTO cover VALUES (1, 't', NULL, 'p', 0, 0, 5, 1)")
            // Marking the file as version 14 is what makes the later open run the migration rather
            // than treating the file as current.
            it.version = 14
        }
        val db = open()
        // The lookup runs on the io dispatcher, as the data source calls above do.
        val migrated = withContext(Dispatchers.IO) { db.getMotionActorDao().getMotionViewByVideoId("v1") }!!
        // Two v14 actor rows for a1 (collections 3 and 5) must come back as a single actor.
        assertEquals(listOf("a1"), migrated.actors.map { it.id })
        // v1 exists in collections 3 and 5, and the view is expected to report collection 3, the
        // row with the lower sort index (2 against 3).
        assertEquals(3L to MotionEffect.HALLOWEEN, migrated.motion.collectionId to migrated.motion.effect)
        db.query("SELECT id, collection_id FROM old_favourites", null).use {
            assertTrue(it.moveToFirst() && it.getLong(0) == 1L && it.getLong(1) == 9L && it.count == 1)
        }
        db.query("SELECT collection_id FROM cover_collection_cross_ref", null).use {
            // Cover 1 was stored once in collection 3 and once in collection 5, so the migration
            // must keep both links as two cross-ref rows.
            assertEquals(2, it.count)
        }
    }

    private companion object {
        /**
         * 03:04 at +02:00 is 01:04 UTC; the favourite test compares instants, so a stored time
         * that reads back in another offset still passes if it is the same moment.
         */
        val PUBLISHED: ZonedDateTime = ZonedDateTime.of(2024, 1, 2, 3, 4, 0, 0, ZoneOffset.ofHours(2))

        // The tables as version 14 had them: motion, motion_actor and cover still carry their
        // collection columns, which the migration moves into the cross-ref tables.
        val V14_SCHEMA = listOf(
            "CREATE TABLE layout_collection (id INTEGER NOT NULL, title TEXT NOT NULL, audience INTEGER NOT NULL, with_see_all INTEGER NOT NULL, sort_index INTEGER NOT NULL, cursor TEXT, PRIMARY KEY(id))",
            "CREATE TABLE motion (video_id TEXT, id INTEGER NOT NULL, collection_id INTEGER NOT NULL, preview_url TEXT NOT NULL, video_url TEXT NOT NULL, title TEXT NOT NULL, subtitle TEXT NOT NULL, created_date INTEGER NOT NULL, is_favourite INTEGER NOT NULL, is_recently_viewed INTEGER NOT NULL, viewed_at INTEGER, published_at INTEGER NOT NULL, sort_index INTEGER NOT NULL, is_pro INTEGER NOT NULL, animate_count INTEGER NOT NULL, effect INTEGER NOT NULL, PRIMARY KEY(id, collection_id))",
            "CREATE TABLE motion_actor (id TEXT NOT NULL, preview_url TEXT NOT NULL, motion_id INTEGER NOT NULL, layout_collection_id INTEGER NOT NULL)",
            "CREATE TABLE cover (id INTEGER NOT NULL, title TEXT NOT NULL, subtitle TEXT, preview_url TEXT NOT NULL, audience INTEGER NOT NULL, created_date INTEGER NOT NULL, collection_id INTEGER NOT NULL, sort_index INTEGER NOT NULL)",
            "CREATE TABLE `saved_clip` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `video_url` TEXT NOT NULL, `height` INTEGER NOT NULL, `width` INTEGER NOT NULL, `collection_id` INTEGER, `motion_id` INTEGER, `created_at` INTEGER NOT NULL, `motion_video_id` TEXT)",
            "CREATE TABLE `recent_searches` (`query` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`query`))",
            "CREATE TABLE `processed_image` (`path_url` TEXT NOT NULL, `has_face` INTEGER NOT NULL, `sort_index` INTEGER NOT NULL, PRIMARY KEY(`path_url`))",
            "CREATE UNIQUE INDEX `index_processed_image_path_url` ON `processed_image` (`path_url`)",
            "CREATE TABLE `new_motions_info` (`motion_id` INTEGER NOT NULL, `is_seen` INTEGER NOT NULL, `published_at` INTEGER NOT NULL, PRIMARY KEY(`motion_id`))",
            "CREATE TABLE `recently_used_photos` (`file_path` TEXT NOT NULL, `used_at` INTEGER NOT NULL, `photo_source` TEXT, `original_uri` TEXT NOT NULL, PRIMARY KEY(`original_uri`))",
        )
    }
}
