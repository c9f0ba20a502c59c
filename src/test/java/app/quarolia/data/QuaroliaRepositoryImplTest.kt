/*
 * Exercises QuaroliaRepositoryImpl against the backend served by BackendStub.Rule, wired with a
 * real OkHttp client and a network checker that reports a connection. One test uploads a written
 * WAV file and passes the returned URL under Quarolia.VOICE_HEADER together with a photo. It then
 * checks the video file that comes back. The other test shows that a missing recording turns into
 * a failed Result rather than a thrown exception.
 */
package app.quarolia.data

import android.content.Context
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import app.download.FileDownloader
import app.quarolia.model.Quarolia
import audio.upload.AudioUploadDataSourceImpl
import backend.stub.BackendStub
import concurrency.AppDispatchers
import http.CoroutinesHttp
import java.io.File
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import network.NetworkChecker
import okhttp3.OkHttpClient
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import remote.AudioRemoteSourceImpl
import revive.app.feature.core.data.model.error.ReviveError
import upload.UploadMediaDataSource
import voice.VoiceApi

@RunWith(RobolectricTestRunner::class)
class QuaroliaRepositoryImplTest {
    @get:Rule
    val backend = BackendStub.Rule()

    private val context = ApplicationProvider.getApplicationContext<Context>()

    /**
     * Lazy, so the repository is built on first use inside a test, after the backend rule has been
     * applied.
     */
    private val repository by lazy {
        val http = CoroutinesHttp(OkHttpClient())
        val uploader = UploadMediaDataSource(http)
        // A checker whose connection flow holds true and whose check does nothing.
        val online = object : NetworkChecker {
            override fun observeConnection() = MutableStateFlow(true)
            override fun check() = Unit
        }
        QuaroliaRepositoryImpl(
            context,
            AudioUploadDataSourceImpl(AudioRemoteSourceImpl(), uploader, online),
            VoiceApi(http, uploader),
            FileDownloader(http),
            AppDispatchers(),
        )
    }

    @Test
    fun recordedVoiceIsUploadedAndLipSyncedOntoThePhoto() = runBlocking {
        // 100 bytes whose values run from 0 through 99.
        val voice = File(context.cacheDir, "quarolia.wav").apply { writeBytes(ByteArray(100) { it.toByte() }) }
        // The source path is relative to the test's working directory.
        val photo = File(context.cacheDir, "photo.png").apply { writeBytes(File("stubs/backend/media/p1.png").readBytes()) }

        val voiceUrl = repository.uploadAudio(Uri.fromFile(voice)).getOrThrow()
        val result = repository.quarolia(Quarolia.Request(photo.path, mapOf(Quarolia.VOICE_HEADER to voiceUrl), true))

        // The stand-in's lip-sync answers with the photo itself.
        val video = result.getOrThrow().uri
        // The video must land under a path containing sharedata and have an .mp4 name.
        assertTrue(video.path.contains("sharedata") && video.name.endsWith(".mp4"))
        assertArrayEquals(photo.readBytes(), video.readBytes())
    }

    @Test
    fun removedRecordingFailsTheUploadWithoutThrowing() = runBlocking {
        // gone.wav is never written, so reading it fails; the failure must come back as
        // ReviveError.GeneralError inside the Result, not as a throw.
        val result = repository.uploadAudio(Uri.fromFile(File(context.cacheDir, "gone.wav")))
        assertTrue(result.exceptionOrNull() is ReviveError.GeneralError)
    }
}
