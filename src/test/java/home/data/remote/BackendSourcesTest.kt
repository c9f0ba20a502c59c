/*
 * Calls the app's remote data sources against the stub backend: gRPC sources through one
 * RpcChannel and HTTP sources through a coroutine wrapper over OkHttp. The backend rule starts the
 * stub before each test, each test builds the source it checks, and the channel is shut down
 * afterwards. Failures are checked by type: gRPC status, argument check and HTTP status.
 */
package home.data.remote

import app.auth.publickey.GrpcPublicKeySource
import app.data.locale.LocaleApi
import app.download.FileDownloader
import backend.stub.BackendStub
import gallery.data.source.PopularContentDataSourceImpl
import http.CoroutinesHttp
import io.grpc.Status
import io.grpc.StatusRuntimeException
import java.io.File
import java.security.KeyFactory
import java.security.spec.X509EncodedKeySpec
import java.util.Base64
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import transport.BackendAddress
import transport.RpcChannel
import video.reface.app.data.util.okhttp.HttpException

/** The app's remote data sources against the stand-in backend (stubs/backend). */
class BackendSourcesTest {
    /**
     * Runs the stub backend for each test; the channel and the backend address read its location.
     */
    @get:Rule
    val backend = BackendStub.Rule()

    /**
     * Gives each download a fresh empty file, deleted when the test ends.
     */
    @get:Rule
    val folder = TemporaryFolder()

    /**
     * Lazy, so it is made only once a test uses it, after the rules have run.
     */
    private val channel by lazy { RpcChannel() }
    /**
     * Each test shares this OkHttp-backed client for the locale and download calls.
     */
    private val http = CoroutinesHttp(OkHttpClient())

    @After
    fun closeChannel() {
        channel.shutdownNow()
    }

    @Test
    fun motionByVideoIdComesFromTheBackend() = runBlocking {
        // Looked up by video id with the numeric id left null.
        val motion = MotionsRemoteDataSourceImpl(channel).getMotionById("v-103", null)
        assertEquals(103L, motion.id)
        assertEquals("Dance step", motion.title)
        // The statistics come back as a plain long, with no rounding or formatting.
        assertEquals(1_500_000L, motion.statistics.swapCount)
    }

    @Test
    fun unknownMotionFailsWithTheCallsStatus() {
        val e = assertThrows(StatusRuntimeException::class.java) {
            // Only the numeric id is given; the stub backend knows no motion 999, and its
            // NOT_FOUND status reaches the caller as a StatusRuntimeException.
            runBlocking { MotionsRemoteDataSourceImpl(channel).getMotionById(null, 999L) }
        }
        assertEquals(Status.Code.NOT_FOUND, e.status.code)
    }

    @Test
    fun noIdFailsBeforeAnyCall() {
        assertThrows(IllegalArgumentException::class.java) {
            // With both ids null the source throws an argument error itself, with no call to the
            // backend.
            runBlocking { MotionsRemoteDataSourceImpl(channel).getMotionById(null, null) }
        }
    }

    @Test
    fun popularContentPagesFollowTheCursor() = runBlocking {
        val source = PopularContentDataSourceImpl(channel)
        // Three images in all: with a page size of 2 the first page holds two and a next-page
        // token.
        val first = source.getPopularContent(2, null)
        assertEquals(listOf("img-1", "img-2"), first.items.map { it.imageId })
        val second = source.getPopularContent(2, first.nextPage)
        assertEquals(listOf("img-3"), second.items.map { it.imageId })
        // An empty next-page token marks the last page.
        assertEquals("", second.nextPage)
    }

    @Test
    fun publicKeyIsTheBase64OfAnRsaKey() = runBlocking {
        val key = GrpcPublicKeySource(channel).getPublicKey()
        // The key string decodes from Base64 to X.509 SubjectPublicKeyInfo bytes, which the JDK
        // parses as an RSA public key; a wrong format makes generatePublic throw.
        val rsa = KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(Base64.getDecoder().decode(key)))
        assertEquals("RSA", rsa.algorithm)
    }

    @Test
    fun localeComesFromTheBackendFunction() = runBlocking {
        assertEquals("US", LocaleApi(http).localization().country)
    }

    @Test
    fun downloadWritesTheServedFile() = runBlocking {
        // The media path is served over HTTP by the stub backend at the address taken from the
        // settings.
        val url = BackendAddress.fromSettings().httpUrl + "/media/m1.mp4"
        val file = FileDownloader(http).download(folder.newFile(), url)
        // Byte counts are compared against the file the stub serves from disk.
        assertEquals(File("stubs/backend/media/m1.mp4").length(), file.length())
    }

    @Test
    fun missingFileFailsWithItsHttpStatus() {
        val url = BackendAddress.fromSettings().httpUrl + "/media/none.mp4"
        val e = assertThrows(HttpException::class.java) {
            runBlocking { FileDownloader(http).download(folder.newFile(), url) }
        }
        // The 404 status reaches the caller as an HttpException code, not as an empty file.
        assertEquals(404, e.code)
    }
}
