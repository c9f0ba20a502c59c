/*
 * Checks FavouritesViewModel against a real database. The test inserts one favourite motion
 * directly through the DAO, then builds the model over the real favourites repository and toggle
 * use case. The model must list that motion, turn a click into a navigation effect and reach the
 * empty state once the motion is removed. The feed cache is a proxy that answers updateFavourite
 * with Unit and everything else with null. Main is an unconfined test dispatcher while the test
 * runs, and reset() restores it and closes the database.
 */
package revive.app.feature.profile

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.analytics2.AnalyticsHub
import app.data.crossref.MotionCollectionCrossRef
import app.entity.MotionEffect
import app.entity.MotionEntity
import app.favourites.data.FavouritesRepositoryImpl
import app.home.carousel.CarouselIntent
import app.home.carousel.CarouselState
import app.home.carousel.MotionIntent
import concurrency.AppDispatchers
import home.collection.repository.CollectionRepository
import gq.FavouriteToggleUseCase
import app.feed.mapper.MotionConverter
import app.flag.FlagStore
import java.lang.reflect.Proxy
import java.time.LocalDateTime
import java.time.ZonedDateTime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import profile.favourites.local.FavouritesLocalDataSourceImpl
import revive.app.db.ReviveDatabase
import revive.app.feature.analytics.ReviveAnalytics
import revive.app.feature.profile.favourites.presentation.FavouritesViewModel
import session.SessionHolder
import stubs.analytics.EventLog

@RunWith(RobolectricTestRunner::class)
class FavouritesViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    /**
     * The database is built for each test instance under a fixed file name.
     */
    private val database = ReviveDatabase.build(context, "favourites-test.db")

    /** The feed's cache: only updateFavourite is reached, and no category is known. */
    private val collections = Proxy.newProxyInstance(
        javaClass.classLoader, arrayOf(CollectionRepository::class.java),
    ) { _, method, _ -> if (method.name == "updateFavourite") Unit else null } as CollectionRepository

    @Before
    fun main() = Dispatchers.setMain(UnconfinedTestDispatcher())

    @After
    fun reset() {
        // Puts the real Main back before the database goes.
        Dispatchers.resetMain()
        database.close()
    }

    @Test
    fun favouritesAreListedOpenedAndRemoved(): Unit = runBlocking {
        val dao = database.getMotionActorDao()
        // The rows are written on Dispatchers.IO before the model exists, so its first load
        // already sees them.
        withContext(Dispatchers.IO) {
            // isFavourite = true is what the favourites list is expected to pick up.
            dao.insertMotion(
                MotionEntity("v1", 7, "p", "u", "title", "sub", LocalDateTime.now(), ZonedDateTime.now(),
                    isFavourite = true, isRecentlyViewed = false, viewedAt = null),
            )
            // Adds the cross-reference row that ties v1 to a collection.
            dao.insertCrossRefs(listOf(MotionCollectionCrossRef("v1", 3, 0, true, 5, MotionEffect.UNSPECIFIED)))
        }
        // Only the IO dispatcher is given; the other slots keep their defaults.
        val dispatchers = AppDispatchers(io = Dispatchers.IO)
        // FlagStore { false } answers false for every flag the converter asks about.
        val favourites = FavouritesRepositoryImpl(FavouritesLocalDataSourceImpl(dao), MotionConverter(FlagStore { false }), dispatchers)
        val model = FavouritesViewModel(
            favourites, collections, FavouriteToggleUseCase(collections, favourites, dispatchers),
            ReviveAnalytics(SessionHolder(context), AnalyticsHub(context, EventLog())),
        )
        // One 10-second timeout bounds all three steps together.
        withTimeout(10_000) {
            // single() also fails unless exactly one motion is listed.
            val motion = (model.state.first { it is CarouselState.DisplayContent } as CarouselState.DisplayContent).content.single()
            assertEquals("v1", motion.videoId)

            model(MotionIntent.MotionClick(motion))
            // A click must emit a navigation effect carrying the same motion.
            assertEquals(CarouselIntent.NavigateToCarousel(motion), model.viewEffects.first())

            model(MotionIntent.RemoveFromFavourites(motion))
            // Removal must drive the state to Empty; if it never does, the timeout fails the test.
            model.state.first { it == CarouselState.Empty }
        }
    }
}
