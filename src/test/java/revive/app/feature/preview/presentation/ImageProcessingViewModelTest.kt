/*
 * Drives ImageProcessingViewModel through its face-detection outcomes, each test building a model
 * with model() over a chosen ProcessingRepository and then reading its effectFlow or its state.
 * One test runs the real repository and networking code on a generated 40×40 JPEG. The others use
 * answering(), which returns a fixed Result. The face-limit and Compose tests add a real billing
 * repository from unpaid(), and the Compose test renders ImageProcessingScreen over a navigator
 * that records routes, to check which faces are handed on. Collaborators a path must not reach are
 * proxies from unused() that throw on any call.
 */
package revive.app.feature.preview.presentation

import android.app.Application
import android.graphics.Bitmap
import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import app.analytics2.AnalyticsHub
import app.animate.mapper.PersonMapper
import app.config.SettingsStore
import app.effect.FacePickerEffect
import app.effect.PreviewAction
import app.effect.PreviewEffect
import app.image.ImageLoader
import app.preferences.PreferenceStore
import backend.stub.BackendStub
import cache.ProcessingResultsCache
import concurrency.AppDispatchers
import config.RemoteConfigImpl
import home.collection.repository.CollectionRepository
import http.CoroutinesHttp
import java.io.File
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import kotlinx.coroutines.withTimeout
import media.model.ImageFace
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import processing.FaceAnalyzeDataSource
import processing.ProcessingRepository
import processing.ProcessingRepositoryImpl
import revive.app.feature.analytics.ReviveAnalytics
import revive.app.feature.animate.data.model.ImageProcessingResult
import revive.app.feature.core.data.model.error.ReviveError
import revive.app.feature.home.domain.model.FeedCollectionItem
import revive.app.feature.preview.data.model.ImageContent
import revive.app.feature.preview.presentation.model.ImageProcessingScreenArguments
import session.SessionHolder
import stubs.analytics.EventLog
import revive.app.feature.animate.presentation.model.ActorOrder
import stubs.billing.StandInBillingClient
import upload.UploadMediaDataSource
import android.os.Looper
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.preview.imageprocessing.ImageProcessingScreen
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.ramcosta.composedestinations.result.EmptyResultRecipient
import com.ramcosta.composedestinations.spec.Direction
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ImageProcessingViewModelTest {
    /**
     * Not annotated itself: it is applied only through rules below, which hosts it together with
     * the backend stub rule.
     */
    private val compose = createComposeRule()

    @get:Rule
    val rules = testing.composeHostedIn(BackendStub.Rule(), compose)

    /**
     * Robolectric's application context; its cache directory holds the test photo.
     */
    private val context = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Only the first dispatcher is a thread pool; the other two run work in the caller's thread
     * until it first suspends.
     */
    private val dispatchers = AppDispatchers(Dispatchers.IO, Dispatchers.Unconfined, Dispatchers.Unconfined)
    /**
     * Writes a 40×40 ARGB_8888 bitmap as a JPEG at quality 90 into cache/face.jpg whenever the
     * class is instantiated, so each test has the file before model() reads photo; the first
     * test's expected boxes are fractions of this 40-pixel side.
     */
    private val photo = Uri.fromFile(File(context.cacheDir, "face.jpg").apply {
        outputStream().use { Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
    })

    /**
     * Work the view model launches on Dispatchers.Main starts at once in the calling thread;
     * reset() undoes this after every test.
     */
    @Before
    fun main() = Dispatchers.setMain(UnconfinedTestDispatcher())

    /**
     * Restores the real Main after each test, so one test's dispatcher can't leak into the next.
     */
    @After
    fun reset() = Dispatchers.resetMain()

    // The voice-over flow needs neither the collections nor billing on these paths.
    private inline fun <reified T> unused(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, _ -> error("unexpected ${m.name}") } as T

    /**
     * Uses real analytics, remote config, preferences and image loader; billing and collections
     * default to proxies that fail on any call, and arguments default to a Quarolia screen over
     * the test photo.
     */
    private fun model(
        repository: ProcessingRepository,
        billing: app.billing.BillingRepository = unused(),
        arguments: ImageProcessingScreenArguments = ImageProcessingScreenArguments.Quarolia(ImageContent.AndroidUri(photo)),
        collections: CollectionRepository = unused(),
    ): ImageProcessingViewModel {
        // lateinit because the config source's lambda names remote before it is assigned; if that
        // lambda ran before the assignment finished, reading remote would throw
        // UninitializedPropertyAccessException.
        lateinit var remote: RemoteConfigImpl
        remote = RemoteConfigImpl(SettingsStore(stubs.remoteconfig.ShippedConfigSource { listOf(remote) }))
        val preferences = PreferenceStore(context)
        // The screen arguments go in through the SavedStateHandle entry "arguments", and each
        // model gets its own newly built ProcessingResultsCache.
        return ImageProcessingViewModel(
            repository, collections, billing, PersonMapper(preferences),
            ReviveAnalytics(SessionHolder(context), AnalyticsHub(context, EventLog())), remote, preferences,
            ImageLoader(context, dispatchers),
            SavedStateHandle(mapOf("arguments" to arguments)),
            ProcessingResultsCache(),
        )
    }

    // The (square) photo goes to the backend; with the one face it finds, the screen leads on at once.
    @Test
    fun aPhotoWithOneFaceLeadsOnWithThatFace() = runBlocking {
        // Real HTTP client and repository, so this path runs through the upload and face-analysis
        // code rather than through answering().
        val http = CoroutinesHttp(OkHttpClient())
        val repository = ProcessingRepositoryImpl(context, FaceAnalyzeDataSource(http, UploadMediaDataSource(http)), dispatchers)

        // A different first effect fails the cast with ClassCastException; no effect within 10 s
        // fails with a timeout.
        val effect = withTimeout(10_000) { model(repository).effectFlow.first() } as PreviewEffect.NavigateToQuaroliaScreen

        // single() also fails unless exactly one face came back.
        val face = effect.processingResult.imageFaces.single()
        // Relative corners are fractions of the photo, 0.25 to 0.75 on both axes.
        assertEquals(listOf(0.25f, 0.25f, 0.75f, 0.75f), face.relativeBBox.let { listOf(it.topLeft.x, it.topLeft.y, it.bottomRight.x, it.bottomRight.y) })
        // The absolute box is the relative one scaled by the 40-pixel side: 0.25 × 40 = 10 and
        // 0.75 × 40 = 30.
        assertEquals(listOf(10, 10, 30, 30), face.absoluteBBox.let { listOf(it.topLeft.x, it.topLeft.y, it.bottomRight.x, it.bottomRight.y) })
    }

    /**
     * Both entry points ignore their arguments and return the same result, so a test chooses the
     * outcome directly.
     */
    private fun answering(result: Result<ImageProcessingResult>) = object : ProcessingRepository {
        override suspend fun processUri(uri: Uri, limit: Int) = result
        override suspend fun process(width: Int, height: Int, originalImagePath: String, modifiedImagePath: String) = result
    }

    // No face, or several, opens the face picker; a failed upload shows the error dialog (a general one
    // unless the backend's processing named its error).
    @Test
    fun noFaceShowsThePickerAndAFailureTheError() = runBlocking {
        val none = model(answering(Result.success(ImageProcessingResult("id", 40, 20, "p", emptyList()))))
        // The picker arrives as a state, not as an effect, so this waits on state until a
        // DisplayFacePicker appears.
        val picker = withTimeout(5_000) { none.state.first { it is FacePickerEffect.DisplayFacePicker } }
        // The picker opens even with an empty face list.
        assertTrue((picker as FacePickerEffect.DisplayFacePicker).processingResult.imageFaces.isEmpty())

        // A plain IOException from the repository, with no ReviveError behind it.
        val failing = model(answering(Result.failure(java.io.IOException("offline"))))
        val error = withTimeout(5_000) { failing.effectFlow.first() }
        // Such a failure is shown as GeneralError.
        assertTrue((error as PreviewEffect.ShowErrorDialog).error is ReviveError.GeneralError)

        // A ReviveError that the repository returns as its failure.
        val server = ReviveError.UnhandledServerError(IllegalStateException("analyze: HTTP 500"))
        // It reaches the dialog unchanged: the effect must equal one built from this very error.
        assertEquals(PreviewEffect.ShowErrorDialog(server), withTimeout(5_000) { model(answering(Result.failure(server))).effectFlow.first() })
    }

    // For a motion neither cached nor fetchable (offline), the events that name it are skipped: the
    // picker, or the error dialog, still comes.
    @Test
    fun anUnfetchableMotionStillLeadsToThePickerOrTheError() = runBlocking {
        // Every member of this proxy returns null; a member with a primitive return type would
        // throw NullPointerException instead, so only members returning objects can be reached
        // without failing.
        val nothing = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(CollectionRepository::class.java)) { _, _, _ -> null } as CollectionRepository
        // Delegates to nothing except the two motion lookups: the cache holds no motion and the
        // fetch fails as if offline.
        val offline = object : CollectionRepository by nothing {
            override suspend fun getMotionById(motionId: Long, collectionId: Long) = Result.success<FeedCollectionItem.Motion?>(null)
            override suspend fun fetchMotion(videoId: String?, motionId: Long?) = Result.failure<FeedCollectionItem.Motion>(java.io.IOException("offline"))
        }
        val animate = ImageProcessingScreenArguments.Animate(1, 2, listOf(photo), 2, null, false)
        val none = model(answering(Result.success(ImageProcessingResult("id", 40, 20, "p", emptyList()))), arguments = animate, collections = offline)
        // The picker must still appear although the motion could not be found.
        withTimeout(5_000) { none.state.first { it is FacePickerEffect.DisplayFacePicker } }
        val failing = model(answering(Result.failure(java.io.IOException("offline"))), arguments = animate, collections = offline)
        // The failed upload must still end in the error dialog.
        assertTrue(withTimeout(5_000) { failing.effectFlow.first() } is PreviewEffect.ShowErrorDialog)
    }

    private fun unpaid() = app.billing.BillingRepositoryImpl(app.billing.SkuProvider(object : app.billing.BillingDataSource {
        override suspend fun fetchConfig() = Unit
        override fun getAvailableProductSkus() = emptyList<String>()
        override fun getAvailableSubscriptionSkus() = emptyList<String>()
    }, context), kotlinx.coroutines.CoroutineScope(Dispatchers.Unconfined), ::StandInBillingClient)

    // An unpaid user picks at most the remote limit of faces (3): the others are then locked.
    @Test
    fun pastTheFaceLimitTheOtherFacesLock() = runBlocking {
        // Four faces side by side, each the full height: face n spans x from n/4 to (n+1)/4, so f1
        // covers 0.25–0.5 and f3 covers 0.75–1.
        val faces = (0..3).map { ImageFace("f$it", listOf(listOf(it / 4f, 0f), listOf((it + 1) / 4f, 1f))) }
        val model = model(answering(Result.success(ImageProcessingResult("id", 40, 20, "p", faces))), unpaid())
        // Each call waits on state again, so it returns the picker as it stands after the latest
        // selection.
        suspend fun picked() = withTimeout(5_000) { model.state.first { it is FacePickerEffect.DisplayFacePicker } } as FacePickerEffect.DisplayFacePicker
        for (id in listOf("f1", "f2")) {
            // The face is taken from the picker's current list, not from the faces built above.
            model.sendEvent(PreviewAction.SelectPerson(picked().processingResult.imageFaces.first { it.id == id }))
            // Waits until this face shows as Selected before the next tap, so the two selections
            // can't overlap.
            withTimeout(5_000) {
                model.state.first { state ->
                    (state as FacePickerEffect.DisplayFacePicker).processingResult.imageFaces.first { it.id == id }.actorOrder is ActorOrder.Selected
                }
            }
        }
        val result = picked().processingResult.imageFaces
        // The two taps plus the face already selected when the picker opened make three, the
        // limit; only the unselected f3 is locked.
        assertEquals(listOf(false, false, false, true), result.map { it.isLocked })
        assertEquals(3, result.count { it.actorOrder is ActorOrder.Selected })
    }

    // The screen shows the faces found (the first one picked); taps pick and unpick, and Continue hands on the picked ones.
    @Test
    fun theScreenLeadsOnWithTheTappedFace() {
        // Undoes the unconfined Main set by main(), so the view model's Main work is queued on
        // Robolectric's main looper, which the waits below idle by hand.
        Dispatchers.resetMain()
        val routes = mutableListOf<String>()
        // Records the route of each navigate call, or the argument's toString when it is not a
        // Direction.
        val navigator = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(DestinationsNavigator::class.java)) { _, m, args ->
            if (m.name == "navigate") routes += (args[0] as? Direction)?.route ?: args[0].toString()
            // Members returning a primitive boolean get false, because returning null from a proxy
            // for a primitive return type throws NullPointerException; all others get null.
            if (m.returnType == Boolean::class.javaPrimitiveType) false else null
        } as DestinationsNavigator
        // Two faces, the left and right halves: f0 spans x 0–0.5 and f1 spans 0.5–1.
        val faces = (0..1).map { ImageFace("f$it", listOf(listOf(it / 2f, 0f), listOf((it + 1) / 2f, 1f))) }
        // The result names the test photo's real path, which the rendered screen receives.
        val model = model(answering(Result.success(ImageProcessingResult("id", 40, 20, photo.path!!, faces))), unpaid())
        compose.setContent { ImageProcessingScreen(navigator, EmptyResultRecipient(), model) }
        // Idles the main looper on each poll so queued view-model work runs, then reads
        // state.value directly.
        compose.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idle(); model.state.value is FacePickerEffect.DisplayFacePicker }
        // The face boxes, in the order of the faces: what can be tapped but the back button and Continue.
        val boxes = compose.onAllNodes(hasClickAction() and !hasContentDescription("Back") and !hasText("Continue"))
        // Taps f1, then f0; the assertion below expects only f1 to be handed on, so the second tap
        // unpicks f0, which was picked when the screen opened.
        boxes[1].performClick()
        boxes[0].performClick()
        // Continue must be enabled with f1 picked before it is clicked.
        compose.onNodeWithText("Continue").assertIsEnabled().performClick()
        // Navigation is also queued on the main looper, hence the idling until a route is
        // recorded.
        compose.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idle(); routes.isNotEmpty() }
        // The recorded route is "quarolia_screen/" followed by the URI-encoded result; the prefix
        // is stripped and the rest decoded before the nav type parses it.
        val handedOn = app.navargs.QuaroliaRoutes.processingResultNavType.parseValue(Uri.decode(routes.single().removePrefix("quarolia_screen/")))
        assertEquals(listOf("f1"), handedOn!!.imageFaces.filter { it.actorOrder is ActorOrder.Selected }.map { it.id })
    }
}
