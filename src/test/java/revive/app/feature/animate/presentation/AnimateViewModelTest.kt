/*
 * Tests AnimateViewModel end to end against the stubbed backend, a real Room database and real
 * repositories. The animating helper writes an 8×8 JPEG and uploads it. It then caches a
 * processing result for the upload id with one selected face, and builds the view model with the
 * ad settings and screen arguments that the test passes in. The tests wait on the view model's
 * state and effect flows for the animated result, for ad decisions at chosen animate counts, and
 * for saving and deleting clips. The save test also drives AnimateScreen through Compose. Main is
 * swapped for an unconfined test dispatcher before each test; afterwards it is reset, and the
 * channel and database are closed.
 */
package revive.app.feature.animate.presentation

import android.app.Application
import android.graphics.Bitmap
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import ads.RemoteAdsSettings
import animate.AnimateRepositoryImpl
import app.analytics2.AnalyticsHub
import app.billing.BillingDataSource
import app.billing.BillingRepositoryImpl
import app.billing.SkuProvider
import app.config.FeatureSource
import app.config.SettingsStore
import app.lifecycle.AppLifecycle
import app.preferences.PreferenceStore
import backend.stub.BackendStub
import cache.ProcessingResultsCache
import concurrency.AppDispatchers
import concurrency.ApplicationScope
import contract.AnimateEffect
import contract.AnimateEvent
import contract.AnimateViewState
import home.collection.repository.CollectionLocalDataSourceImpl
import home.collection.repository.CollectionRepositoryImpl
import home.collection.repository.LayoutCache
import app.feed.mapper.MotionConverter
import app.flag.FlagStore
import home.collection.repository.NewMotionsLocalDataSourceImpl
import home.data.remote.CollectionRemoteDataSourceImpl
import home.data.remote.MotionsRemoteDataSourceImpl
import http.CoroutinesHttp
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull
import media.MediaSource
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.robolectric.Robolectric
import stubs.mediastore.StandInMediaStore
import android.os.Looper
import org.robolectric.Shadows.shadowOf
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import animate.ui.AnimateScreen
import com.ramcosta.composedestinations.navigation.EmptyDestinationsNavigator
import com.ramcosta.composedestinations.result.EmptyResultRecipient
import mapper.SavedClipMapper
import xp.SavedClipsRepositoryImpl
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import revive.app.db.ReviveDatabase
import revive.app.feature.analytics.ReviveAnalytics
import revive.app.feature.animate.presentation.model.ActorOrder
import revive.app.feature.animate.presentation.model.BoundingBox
import revive.app.feature.animate.presentation.model.CircularAnimateArguments
import revive.app.feature.animate.presentation.model.AnimateScreenArguments
import revive.app.feature.animate.presentation.model.SavedClipArguments
import revive.app.feature.profile.clips.domain.model.SavedClip
import revive.app.feature.animate.presentation.model.PersonUiModel
import revive.app.feature.animate.presentation.model.Point
import revive.app.feature.home.domain.model.FeedCollectionItem
import revive.app.feature.preview.presentation.model.ProcessingResult
import session.SessionHolder
import sharing.FileStore
import stubs.analytics.EventLog
import stubs.billing.StandInBillingClient
import transport.RpcChannel
import upload.UploadMediaDataSource

@RunWith(RobolectricTestRunner::class)
class AnimateViewModelTest {
    private val compose = createComposeRule()

    @get:Rule
    val rules = testing.composeHostedIn(BackendStub.Rule(), compose)

    private val context = ApplicationProvider.getApplicationContext<Application>()
    /**
     * One database file per test instance, closed in reset.
     */
    private val database = ReviveDatabase.build(context, "animate.db")
    private val channel by lazy { RpcChannel() }
    private val dispatchers = AppDispatchers(Dispatchers.IO, Dispatchers.Unconfined, Dispatchers.Unconfined)
    private val http = CoroutinesHttp(OkHttpClient())
    private val preferences = PreferenceStore(context)

    @Before
    fun main() = Dispatchers.setMain(UnconfinedTestDispatcher())

    @After
    fun reset() {
        Dispatchers.resetMain()
        channel.shutdownNow()
        database.close()
    }

    /** The view model of motion 103 (collection 3) animating a photo uploaded to the backend with one face picked. */
    private suspend fun animating(
        adsFreeCount: Int, adsFrequency: Int, clips: clips.SavedClipsRepository = unusedClips(),
        arguments: (String) -> AnimateScreenArguments = { CircularAnimateArguments(103, 3, it) },
    ): AnimateViewModel {
        // Compressing a real bitmap gives the upload a valid JPEG body, and the cached result
        // below gives 8×8 as its size.
        val photo = File(context.cacheDir, "photo.jpg").apply {
            outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        }
        // The id returned by the upload keys the processing results cache, which is how the view
        // model finds the face for this photo.
        val id = UploadMediaDataSource(http).uploadFile("jpg", "image/jpeg", photo, MediaSource.Origin.Local).id
        // The face is selected first, with one box from 0 to 1 in floats and one from 0 to 8 in
        // ints, the second matching the 8×8 bitmap.
        val face = PersonUiModel("f", ActorOrder.Selected(0), BoundingBox(Point(0f, 0f), Point(1f, 1f)), BoundingBox(Point(0, 0), Point(8, 8)), false, false)
        val results = ProcessingResultsCache<String, ProcessingResult>().apply { put(id, ProcessingResult(id, 8, 8, photo.path, listOf(face), false)) }
        val cache = LayoutCache()
        val collections = CollectionRepositoryImpl(
            CollectionLocalDataSourceImpl(database, cache, AppDispatchers()), NewMotionsLocalDataSourceImpl(database, AppDispatchers()),
            CollectionRemoteDataSourceImpl(channel), MotionsRemoteDataSourceImpl(channel), AppDispatchers(), AppLifecycle(),
            app.home.RemoteHomeConfig(SettingsStore(stubs.remoteconfig.ShippedConfigSource { emptyList() })),
            MotionConverter(FlagStore { true }), cache, ApplicationScope(),
        )
        val ads = object : FeatureSource {
            // These defaults are the only values the remote ads settings can read here, so each
            // test controls ads through the two parameters.
            override val defaults = mapOf<String, Any>("android_ads_free_count" to adsFreeCount, "android_ads_frequency" to adsFrequency)
        }
        val billing = BillingRepositoryImpl(SkuProvider(object : BillingDataSource {
            override suspend fun fetchConfig() = Unit
            override fun getAvailableProductSkus() = emptyList<String>()
            override fun getAvailableSubscriptionSkus() = emptyList<String>()
        }, context), CoroutineScope(Dispatchers.Unconfined), ::StandInBillingClient)
        return AnimateViewModel(
            SavedStateHandle(mapOf("arguments" to arguments(id), "isOnboarding" to false)),
            AnimateRepositoryImpl(context, http, preferences, dispatchers),
            clips,
            FileStore(context, dispatchers),
            preferences,
            RemoteAdsSettings(SettingsStore(stubs.remoteconfig.ShippedConfigSource { listOf(ads) })),
            ReviveAnalytics(SessionHolder(context), AnalyticsHub(context, EventLog())),
            preferences,
            billing,
            collections,
            object : recent.RecentlyViewedMotionRepository {
                override suspend fun addToRecentlyViewed(motion: FeedCollectionItem.Motion) = Result.success(Unit)
                override suspend fun findAll() = Result.success(emptyList<FeedCollectionItem.Motion>())
            },
            results,
        )
    }

    /**
     * A dynamic proxy whose every call fails the test with the method's name, so any test that
     * does not pass its own clips repository proves the view model never touches it.
     */
    private fun unusedClips(): clips.SavedClipsRepository =
        java.lang.reflect.Proxy.newProxyInstance(javaClass.classLoader, arrayOf(clips.SavedClipsRepository::class.java)) { _, m, _ -> error("unexpected ${m.name}") } as clips.SavedClipsRepository

    // The photo handed on is animated by the backend and the clip shown, with the face it used.
    @Test
    fun thePhotoIsAnimatedAndTheClipShown() = runBlocking {
        val model = animating(adsFreeCount = 3, adsFrequency = 1)
        // Waits up to ten seconds for the backend round trip to turn into a Result state.
        val result = withTimeout(10_000) { model.state.first { it is AnimateViewState.Result } } as AnimateViewState.Result
        assertTrue(result.content.file.length() > 0)
        assertEquals(1, result.content.count)
        // One successful animation raises the stored counter from 0 to 1.
        assertEquals(1L, preferences.getLong("successful_animate_count"))
    }

    // Unpaid users see an ad from the free count on, then every frequency-th animation; -1 turns ads off.
    @Test
    fun adsFollowTheFreeCountAndTheFrequency() = runBlocking {
        val model = animating(adsFreeCount = 3, adsFrequency = 2)
        withTimeout(10_000) { model.state.first { it is AnimateViewState.Result } }
        // The counter is set by hand, and an ad counts only if ShowAd is the first effect within
        // 500 ms.
        suspend fun adAt(count: Long): Boolean {
            preferences.putLong("successful_animate_count", count)
            model.sendEvent(AnimateEvent.CheckAd)
            return withTimeoutOrNull(500) { model.effectFlow.first() } == AnimateEffect.ShowAd
        }
        // With free count 3 and frequency 2: count 2 is below the free count, so no ad; 3 and 5
        // are 0 and 2 past it, multiples of 2, so ads show; 4 is 1 past, so no ad.
        assertEquals(listOf(false, true, false, true), listOf(2L, 3L, 4L, 5L).map { adAt(it) })
        val off = animating(adsFreeCount = -1, adsFrequency = 2)
        withTimeout(10_000) { off.state.first { it is AnimateViewState.Result } }
        preferences.putLong("successful_animate_count", 5)
        off.sendEvent(AnimateEvent.CheckAd)
        // With a free count of -1, even count 5 gives no effect within 500 ms.
        assertNull(withTimeoutOrNull(500) { off.effectFlow.first() })
    }

    // The screen shows the animated clip; Save keeps it, and it is listed among the saved clips.
    @Test
    fun theScreenSavesTheClipToSavedClips() = runBlocking {
        // The screen handles effects on the main thread, as the app does.
        Dispatchers.resetMain()
        Robolectric.setupContentProvider(StandInMediaStore::class.java, "media")
        val saved = SavedClipsRepositoryImpl(
            database.getSavedClipDao(), collection.CollectionLocalDataSource(database.getMotionActorDao()),
            SavedClipMapper(MotionConverter(FlagStore { true })), dispatchers, ApplicationScope(),
        )
        val model = animating(adsFreeCount = 3, adsFrequency = 1, clips = saved)
        compose.setContent { AnimateScreen(EmptyDestinationsNavigator, EmptyResultRecipient<app.navigation.SubscriptionScreenDestination, revive.app.feature.subscription.presentation.SubscriptionResult>(), model) }
        // After resetMain the main dispatcher runs on the Robolectric looper, so every poll idles
        // it before checking, or posted work would never run.
        fun idleUntil(done: () -> Boolean) = compose.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idle(); done() }
        idleUntil { model.state.value is AnimateViewState.Result }
        compose.onNodeWithText("Save").performClick()
        idleUntil { runBlocking { saved.findAll().first() }.isNotEmpty() }
        // The saved clip must point at motion 103, the motion the view model was built for.
        assertEquals(103L, runBlocking { saved.findAll().first() }.single().motion?.id)
    }

    // A clip opened from the saved clips is shown as saved; Delete removes it and leaves the screen.
    @Test
    fun aSavedClipIsShownAndDeleted() = runBlocking {
        // A first view model is built only to get motion 103 as the clip's motion.
        val motion = animating(adsFreeCount = 3, adsFrequency = 1).getMotion()
        val clip = SavedClip(1, "file:///clip.mp4", 8, 8, motion, 0)
        val deleted = mutableListOf<String>()
        // Every call except deleteByUrl falls through to the failing proxy, so a delete by URL is
        // the only repository call this flow may make.
        val clips = object : clips.SavedClipsRepository by unusedClips() {
            override suspend fun deleteByUrl(videoUrl: String) = Result.success(Unit).also { deleted += videoUrl }
        }
        val model = animating(adsFreeCount = 3, adsFrequency = 1, clips = clips) { SavedClipArguments(clip) }
        // Opened with SavedClipArguments, the first state after Initial must show the given clip
        // as already saved, without animating anything.
        assertEquals(AnimateViewState.SavedClipResult(clip), withTimeout(5_000) { model.state.first { it != AnimateViewState.Initial } })
        model.sendEvent(AnimateEvent.DeleteClip)
        // Deleting must navigate back and pass the clip's own URL to the repository exactly once.
        assertEquals(AnimateEffect.NavigateBack, withTimeout(5_000) { model.effectFlow.first() })
        assertEquals(listOf(clip.videoUrl), deleted)
    }
}
