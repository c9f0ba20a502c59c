/*
 * Runs CarouselViewModel under Robolectric with in-test collaborators: a collection repository
 * that serves two pages from a cursor map, a billing repository with no SKUs, and a favourites
 * repository whose toggles always succeed. The single test follows one session in order. It checks
 * the first page, pages on onLoadMore, expects the paywall for a pro motion, then expects the
 * camera effect and preview navigation for a free one. Dispatchers.Main is swapped for an
 * unconfined test dispatcher before each test and restored after it, and the shared scope is
 * cancelled then.
 */
package revive.app.feature.carousel.presentation

import android.app.Application
import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import app.analytics2.AnalyticsHub
import app.billing.BillingDataSource
import app.billing.BillingRepositoryImpl
import app.billing.SkuProvider
import app.entity.MotionEffect
import app.home.carousel.CarouselState
import collection.CollectionUiModel
import concurrency.AppDispatchers
import gallery.state2.FeedIntent
import gallery.state2.PreviewEffect
import gallery.state2.PreviewEvent
import gq.FavouriteToggleUseCase
import hq.FavouritesRepository
import java.time.ZonedDateTime
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import revive.app.feature.analytics.ReviveAnalytics
import revive.app.feature.carousel.presentation.model.DisplayStrategy
import revive.app.feature.core.data.model.CollectionLoadStrategy
import revive.app.feature.gallery.data.model.ImageContentUiModel
import revive.app.feature.gallery.data.model.Source
import revive.app.feature.home.domain.model.FeedCollectionItem
import revive.app.feature.preview.presentation.model.ImageProcessingScreenArguments
import session.SessionHolder
import stubs.analytics.EventLog
import stubs.billing.StandInBillingClient

@RunWith(RobolectricTestRunner::class)
class CarouselViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Given to BillingRepositoryImpl; Unconfined runs its work on the calling thread, and reset
     * cancels it after each test.
     */
    private val scope = CoroutineScope(Dispatchers.Unconfined)
    /**
     * Gets every cursor that load receives, in call order, so the test can check both how many
     * loads ran and which pages they asked for.
     */
    private val requestedCursors = mutableListOf<String?>()

    /**
     * Every motion sits in collection 7 and only id and the pro flag vary; title and videoId come
     * from the id, so motion(3) has title "m3" and videoId "v3".
     */
    private fun motion(id: Long, isPro: Boolean = false) = FeedCollectionItem.Motion(
        id = id, collectionId = 7L, previewUrl = "", videoUrl = "", title = "m$id", subtitle = "", actors = emptyList(),
        isPro = isPro, publishedAt = ZonedDateTime.now(), isNew = false, videoId = "v$id",
        isAnimateCountEnabled = false, animateCount = 0L, effect = MotionEffect.UNSPECIFIED,
    )

    /**
     * Cursor null gives motions 1 and 2 (2 is pro) with next cursor "b"; "b" gives motion 3 with a
     * null next cursor. getValue throws for any other cursor, so an unexpected page request fails
     * the test.
     */
    private val pages = mapOf(null to (listOf(motion(1), motion(2, isPro = true)) to "b"), "b" to (listOf(motion(3)) to null))

    // Members the carousel doesn't reach fail the test.
    private val unused = java.lang.reflect.Proxy.newProxyInstance(
        home.collection.repository.CollectionRepository::class.java.classLoader, arrayOf(home.collection.repository.CollectionRepository::class.java),
    ) { _, method, _ -> if (method.name == "updateFavourite") Unit else error("unused: ${method.name}") } as home.collection.repository.CollectionRepository

    /**
     * Only getCollection and load are answered here; every other call falls through to the proxy,
     * which fails with the method name unless that method is updateFavourite.
     */
    private val repository = object : home.collection.repository.CollectionRepository by unused {
        override suspend fun getCollection(collectionId: Long) = null
        override suspend fun load(strategy: CollectionLoadStrategy): Result<CollectionUiModel> {
            // The cast throws for any strategy other than Remotely, so a non-remote load fails the
            // test.
            val cursor = (strategy as CollectionLoadStrategy.Remotely).cursor
            requestedCursors += cursor
            val (items, next) = pages.getValue(cursor)
            // Each page is returned as collection 7 with the map's next cursor; the other
            // positional arguments are fixed for every page.
            return Result.success(CollectionUiModel(7L, "c", 0, items, false, false, next, false))
        }
    }

    /**
     * Both toggles report true for any id, so favourite changes never fail.
     */
    private val favourites = object : FavouritesRepository {
        override suspend fun toggleFavourite(id: Long, collectionId: Long) = true
        override suspend fun toggleFavouriteByVideoId(videoId: String) = true
    }

    /**
     * The saved state opens the carousel on collection 7 with caching and onboarding off. It calls
     * skus, which is declared below but is a property already set by the time a test calls
     * viewModel().
     */
    private fun viewModel() = CarouselViewModel(
        SavedStateHandle(
            mapOf("displayStrategy" to DisplayStrategy.DisplayCarousel(7L, null, 0), "isCachingEnabled" to false, "isOnboarding" to false),
        ),
        repository,
        BillingRepositoryImpl(SkuProvider(skus, context), scope, ::StandInBillingClient),
        ReviveAnalytics(SessionHolder(context), AnalyticsHub(context, EventLog())),
        { true },
        FavouriteToggleUseCase(unused, favourites, AppDispatchers(Dispatchers.Unconfined, Dispatchers.Unconfined, Dispatchers.Unconfined)),
        Unit,
        { false },
    )

    /**
     * Returns no product or subscription SKUs, so nothing can be bought.
     */
    private val skus = object : BillingDataSource {
        override suspend fun fetchConfig() = Unit
        override fun getAvailableProductSkus() = emptyList<String>()
        override fun getAvailableSubscriptionSkus() = emptyList<String>()
    }

    @Before
    fun main() = Dispatchers.setMain(UnconfinedTestDispatcher())

    @After
    fun reset() {
        Dispatchers.resetMain()
        scope.cancel()
    }

    @Test
    fun nearingTheEndLoadsTheNextPageAndAProMotionAsksAnUnpaidUserToSubscribe() = runBlocking {
        val model = viewModel()
        // Right after construction the state already shows the first page, motions 1 and 2.
        assertEquals(CarouselState.DisplayContent(pages.getValue(null).first), model.state.value)

        // Focuses pro motion 2 first, so the Tap further down applies to it.
        model.onEvent(FeedIntent.MotionFocused(motion(2, isPro = true)))
        model.onLoadMore() // the pager nears its end
        // The entry loads the first page once before the carousel pages through it.
        assertEquals(listOf(null, null, "b"), requestedCursors)
        // The second page is appended after the first: motions 1 and 2, then 3.
        assertEquals(listOf(1L, 2L, 3L), (model.state.value as CarouselState.DisplayContent).content.map { it.id })

        model.onEvent(FeedIntent.Tap)
        // A Tap on the focused pro motion by a user with nothing bought gives DisplayPaywall.
        assertEquals(PreviewEffect.DisplayPaywall(), model.viewEffect.first())

        // Refocuses on free motion 3, so taking a photo is not blocked by the paywall.
        model.onEvent(FeedIntent.MotionFocused(motion(3)))
        model.onEvent(FeedIntent.TakePhotoClick())
        assertEquals(PreviewEffect.TakePicture, model.viewEffect.first())
        val photo = Uri.parse("content://photos/1")
        // The chosen gallery photo leads to Animate arguments for motion 3 in collection 7, with
        // that photo as the only image.
        model.onEvent(PreviewEvent.OnImageChosen(ImageContentUiModel.UserContent(photo, false, Source.Gallery)))
        assertEquals(
            PreviewEffect.OpenPreviewScreen(ImageProcessingScreenArguments.Animate(3L, 7L, listOf(photo), 0, null, false)),
            model.viewEffect.first(),
        )
    }
}
