/*
 * Drives the voice-over screen end to end. It grants the microphone permission, gives
 * ShadowAudioRecord a slow source, uploads a photo to obtain a task id, and builds the view model
 * on a MainScope. Holding the record button and then releasing it must move the recorder state
 * from Recording to Recorded. Pressing Send must then bring the view model to
 * RevoiceUiState.Preview. Each wait idles the main looper before checking. At the end the player,
 * the scope and the view model are torn down.
 */
package app.quarolia.ui

import testing.composeHostedIn
import android.Manifest
import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ApplicationProvider
import app.recorder.RecorderUiState
import backend.stub.BackendStub
import com.google.android.exoplayer2.ExoPlayer
import com.ramcosta.composedestinations.navigation.EmptyDestinationsNavigator
import com.ramcosta.composedestinations.result.EmptyResultRecipient
import contract.RevoiceUiState
import http.CoroutinesHttp
import java.io.File
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import androidx.lifecycle.ViewModelStore
import media.MediaSource
import okhttp3.OkHttpClient
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord
import player.ui.LocalExoPlayer
import revive.app.feature.quarolia.main.presentation.quaroliaViewModel
import upload.UploadMediaDataSource

@RunWith(RobolectricTestRunner::class)
class QuaroliaScreenTest {
    @get:Rule
    val backend = BackendStub.Rule()

    /**
     * Not annotated as a rule; it reaches JUnit through the RuleChain that composeHostedIn builds
     * from it.
     */
    private val compose = createComposeRule()

    @get:Rule
    val rules: RuleChain = composeHostedIn(compose = compose)

    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun aHeldRecordButtonRecordsAndTheSentVoiceComesBackLipSynced() = runBlocking {
        // Granted before the view model is built, so its permission check already sees it.
        shadowOf(context as Application).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // A microphone that takes its time, as a real one does, so the recording does not flood the screen.
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInShortArray(buffer: ShortArray, offset: Int, size: Int, blocking: Boolean): Int {
                Thread.sleep(20)
                // Reports every requested sample as read and leaves the buffer untouched.
                return size
            }
        })
        // The uploaded photo's id is the task id the view model is opened with.
        val taskId = UploadMediaDataSource(CoroutinesHttp(OkHttpClient()))
            .uploadFile("png", "image/*", File("stubs/backend/media/p1.png"), MediaSource.Origin.Local).id
        // MainScope runs on the main dispatcher; it is cancelled at the end of the test.
        val scope = MainScope()
        val model = quaroliaViewModel(context, taskId, scope)
        val player = ExoPlayer.Builder(context).build()
        compose.setContent {
            CompositionLocalProvider(LocalExoPlayer provides player) {
                QuaroliaScreen(EmptyDestinationsNavigator, EmptyResultRecipient(), model)
            }
        }
        // Null while the state is not Content, so waits on it keep polling.
        fun recorder() = (model.state.value as? RevoiceUiState.Content)?.recorderState
        // The view model's work that other threads hand back to the main thread runs as it is waited for.
        fun waitFor(timeoutMs: Long = 5000, done: () -> Boolean) = compose.waitUntil(timeoutMs) { shadowOf(Looper.getMainLooper()).idle(); done() }
        // The screen reports the permission given before, so the first press records.
        waitFor { model.state.value.isPermissionGranted() }

        // Presses without releasing, so the recording should run while the press is held.
        compose.onNodeWithContentDescription("Play icon").performTouchInput { down(center) }
        waitFor { recorder() is RecorderUiState.Recording }
        // Releasing the press should end the recording, which is awaited below as Recorded.
        compose.onNodeWithContentDescription("Play icon").performTouchInput { up() }
        waitFor { recorder() is RecorderUiState.Recorded }

        compose.onNodeWithText("Send").performClick()
        // Sending goes through the backend's upload and lip-sync, so this wait gets 10 seconds
        // instead of 5.
        waitFor(10000) { model.state.value is RevoiceUiState.Preview }
        // Nothing of this screen's may run on into the next test's main thread.
        player.release()
        scope.cancel()
        // Clearing a ViewModelStore calls the view model's onCleared and cancels its
        // viewModelScope; the store exists only for that call.
        ViewModelStore().apply { put("quarolia", model) }.clear()
    }
}
