/*
 * Drives QuaroliaViewModel through recording and lip-sync against the stubbed backend. record()
 * grants the microphone, starts recording and stops it, either with an event or by pushing virtual
 * time past the limit, then waits for the Recorded state. The tests then request lip-sync and
 * share the result, check the failure path, and redo a recording. quaroliaViewModel() wires the
 * real repository, uploader, downloader and sharer over OkHttp, with a network checker that always
 * reports a connection and billing from unpaidBillingRepository; it is internal, so code elsewhere
 * in the module can build the same model.
 */
package revive.app.feature.quarolia.main.presentation

import ads.RemoteAdsSettings
import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import app.download.FileDownloader
import app.main.appSettingsStore
import app.preferences.PreferenceStore
import app.quarolia.data.QuaroliaRepositoryImpl
import app.recorder.RecorderUiState
import app.settings.sections.InstagramShare
import app.settings.sections.SaveAction
import audio.upload.AudioUploadDataSourceImpl
import backend.stub.BackendStub
import concurrency.AppDispatchers
import contract.RevoiceEffect
import feature.events.PreviewEvent
import contract.RevoiceUiState
import home.collection.repository.testAnalytics
import home.collection.repository.unpaidBillingRepository
import http.CoroutinesHttp
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.TestCoroutineScheduler
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import kotlinx.coroutines.withTimeout
import media.MediaSource
import network.NetworkChecker
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import remote.AudioRemoteSourceImpl
import revive.app.feature.preview.presentation.model.ProcessingResult
import share.Sharer
import upload.UploadMediaDataSource
import voice.VoiceApi

@RunWith(RobolectricTestRunner::class)
class QuaroliaViewModelTest {
    @get:Rule
    val backend = BackendStub.Rule()

    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * Shared with Main in main(), so advanceTimeBy below moves the clock that the view model's
     * Main delays run on.
     */
    private val scheduler = TestCoroutineScheduler()

    @Before
    fun main() = Dispatchers.setMain(UnconfinedTestDispatcher(scheduler))

    @After
    fun reset() = Dispatchers.resetMain()

    /**
     * Each test builds its own model, opened on the given task id.
     */
    private fun model(taskId: String): QuaroliaViewModel = quaroliaViewModel(context, taskId)

    /** Grants the microphone, records, and stops: the state holds the recording. */
    private fun QuaroliaViewModel.record(stop: PreviewEvent): Unit = runBlocking {
        sendEvent(PreviewEvent.MicPermissionResult(true))
        sendEvent(PreviewEvent.RecordClicked)
        // RecordClicked must already have moved the recorder into Recording; it is read without
        // waiting.
        val recording = (state.value as RevoiceUiState.Content).recorderState
        // The recorder must carry the class's own limit.
        assertEquals(QuaroliaViewModel.MAX_RECORD_DURATION_SEC, (recording as RecorderUiState.Recording).maxRecordDurationSec)
        // For RecordingInterrupted the event isn't sent: virtual time moves one millisecond past
        // the limit, so a limit of N seconds means N × 1000 + 1 ms, and the limit itself ends the
        // recording.
        if (stop == PreviewEvent.RecordingInterrupted) scheduler.advanceTimeBy(QuaroliaViewModel.MAX_RECORD_DURATION_SEC * 1000 + 1)
        else sendEvent(stop)
        // Either way, the wait ends once the recorder is Recorded.
        withTimeout(5000) { state.first { (it as? RevoiceUiState.Content)?.recorderState is RecorderUiState.Recorded } }
        Unit
    }

    @Test
    fun recordedVoiceIsLipSyncedOntoThePhotoAndTheResultShared() = runBlocking {
        // The path is relative to the working directory of the test run.
        val photo = File("stubs/backend/media/p1.png")
        // Uploads the photo first; the id it returns becomes the task id the view model works on.
        val taskId = UploadMediaDataSource(CoroutinesHttp(OkHttpClient()))
            .uploadFile("png", "image/*", photo, MediaSource.Origin.Local).id
        val model = model(taskId)
        model.record(PreviewEvent.StopClicked)

        model.sendEvent(PreviewEvent.LipsyncClicked)
        // Lip-sync must end in a Preview state holding the result media.
        val preview = withTimeout(10000) { model.state.first { it is RevoiceUiState.Preview } } as RevoiceUiState.Preview
        // The stand-in's lip-sync answers with the photo itself.
        assertTrue(photo.readBytes().contentEquals(preview.media.file.readBytes()))

        // Saving the result says so; a share to an app that is not installed says that instead.
        model.sendEvent(PreviewEvent.ShareClicked(preview.media, SaveAction()))
        // CheckMicPermission effects may arrive in between, so they are skipped.
        assertEquals(RevoiceEffect.ShareContentEffect, withTimeout(10000) { model.effectFlow.first { it != RevoiceEffect.CheckMicPermission } })
        model.sendEvent(PreviewEvent.ShareClicked(preview.media, InstagramShare()))
        // The second share, to Instagram, must give ShareContentErrorEffect.
        assertTrue(withTimeout(10000) { model.effectFlow.first { it != RevoiceEffect.CheckMicPermission } } is RevoiceEffect.ShareContentErrorEffect)
    }

    @Test
    fun failedLipSyncReturnsToTheRecordingWithAnError() = runBlocking {
        // A task id that no upload returned, so the lip-sync request is expected to fail.
        val model = model("unknown-photo")
        model.record(PreviewEvent.StopClicked)
        // Kept to check that the failure leaves exactly this state.
        val recorded = model.state.value

        model.sendEvent(PreviewEvent.LipsyncClicked)
        assertEquals(RevoiceEffect.ShowLipsyncError, withTimeout(10000) { model.effectFlow.first { it != RevoiceEffect.CheckMicPermission } })
        // After the error, the state equals the Recorded state from before the request.
        assertEquals(recorded, model.state.value)
    }

    @Test
    fun recordingStopsAtTheLimitAndARecordingCanBeRedone() = runBlocking {
        val model = model("photo")
        // Ends the recording by running out the limit rather than with a stop event.
        model.record(PreviewEvent.RecordingInterrupted)

        model.sendEvent(PreviewEvent.DeleteClicked)
        // Deleting resets the recorder to Idle with no recording.
        assertEquals(RecorderUiState.Idle(null), (model.state.value as RevoiceUiState.Content).recorderState)
        // A second recording must pass through the same steps.
        model.record(PreviewEvent.StopClicked)
    }
}

/** A view model for the uploaded photo [taskId], over the stand-in backend; its billing runs in [scope]. */
internal fun quaroliaViewModel(context: Context, taskId: String, scope: CoroutineScope = MainScope()): QuaroliaViewModel {
    val http = CoroutinesHttp(OkHttpClient())
    val uploader = UploadMediaDataSource(http)
    val online = object : NetworkChecker {
        // Always connected, and check() does nothing.
        override fun observeConnection() = MutableStateFlow(true)
        override fun check() = Unit
    }
    // Default dispatchers, unlike the IO and Unconfined set used in the image-processing tests.
    val dispatchers = AppDispatchers()
    val repository = QuaroliaRepositoryImpl(
        context, AudioUploadDataSourceImpl(AudioRemoteSourceImpl(), uploader, online),
        VoiceApi(http, uploader), FileDownloader(http), dispatchers,
    )
    // The processing result the model is opened on, stored under "processingResult" in the saved
    // state below; only the task id varies.
    val photo = ProcessingResult(taskId, 8, 8, "", emptyList(), false)
    // Two separate PreferenceStore instances over the same context are passed in.
    return QuaroliaViewModel(
        context, dispatchers, SavedStateHandle(mapOf("processingResult" to photo)), repository,
        unpaidBillingRepository(context, scope), PreferenceStore(context),
        RemoteAdsSettings(appSettingsStore()), Sharer(context, dispatchers), testAnalytics(context),
        PreferenceStore(context),
    )
}
