/*
 * Records one stored motion twice in the recently viewed repository and checks that listing
 * returns it once. The motion is written through the DAO, read back as a view and converted, the
 * same path the repository uses.
 */
package recent

import androidx.test.core.app.ApplicationProvider
import app.data.crossref.MotionCollectionCrossRef
import app.entity.MotionEffect
import app.entity.MotionEntity
import concurrency.AppDispatchers
import app.feed.mapper.MotionConverter
import app.flag.FlagStore
import java.time.LocalDateTime
import java.time.ZonedDateTime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import recent.source.RecentlyViewedMotionDataSourceImpl
import revive.app.db.ReviveDatabase

@RunWith(RobolectricTestRunner::class)
class RecentlyViewedMotionRepositoryImplTest {
    private val db = ReviveDatabase.build(ApplicationProvider.getApplicationContext(), "recent.db")

    @After
    fun close() = db.close()

    @Test
    fun aMotionViewedTwiceInTwoCollectionsIsListedOnce() = runBlocking(Dispatchers.IO) {
        val dao = db.getMotionActorDao()
        dao.insertMotion(MotionEntity("v1", 7, "p", "u", "t", "s", LocalDateTime.now(), ZonedDateTime.now(), false, false, null))
        // Cross references to collections 3 and 4 put one motion in two collections.
        dao.insertCrossRefs(listOf(3L, 4L).map { MotionCollectionCrossRef("v1", it, 0, false, 5, MotionEffect.UNSPECIFIED) })
        val converter = MotionConverter(FlagStore { false })
        val repository = RecentlyViewedMotionRepositoryImpl(RecentlyViewedMotionDataSourceImpl(db.getMotionActorDao()), converter, AppDispatchers())
        // The stored motion with its actors, read back by video id.
        val view = dao.getMotionViewByVideoId("v1")!!
        val motion = converter.toFeedMotionFromDto(view.motion, view.actors, isNew = false)
        repository.addToRecentlyViewed(motion).getOrThrow()
        // The second add passes a copy with a changed videoId; the listing still holds only "v1"
        // once.
        repository.addToRecentlyViewed(motion.copy(videoId = "")).getOrThrow()
        assertEquals(listOf("v1"), repository.findAll().getOrThrow().map { it.videoId })
    }
}
