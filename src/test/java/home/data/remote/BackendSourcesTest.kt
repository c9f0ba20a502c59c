package home.data.remote

import app.auth.publickey.GrpcPublicKeySource
import backend.stub.BackendStub
import gallery.data.source.PopularContentDataSourceImpl
import io.grpc.Status
import io.grpc.StatusRuntimeException
import java.security.KeyFactory
import java.security.spec.X509EncodedKeySpec
import java.util.Base64
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Rule
import org.junit.Test
import transport.RpcChannel

/** The app's remote data sources against the stand-in backend (stubs/backend). */
class BackendSourcesTest {
    @get:Rule
    val backend = BackendStub.Rule()

    private val channel by lazy { RpcChannel() }

    @After
    fun closeChannel() {
        channel.shutdownNow()
    }

    @Test
    fun motionByVideoIdComesFromTheBackend() = runBlocking {
        val motion = MotionsRemoteDataSourceImpl(channel).getMotionById("v-103", null)
        assertEquals(103L, motion.id)
        assertEquals("Dance step", motion.title)
        assertEquals(1_500_000L, motion.statistics.swapCount)
    }

    @Test
    fun unknownMotionFailsWithTheCallsStatus() {
        val e = assertThrows(StatusRuntimeException::class.java) {
            runBlocking { MotionsRemoteDataSourceImpl(channel).getMotionById(null, 999L) }
        }
        assertEquals(Status.Code.NOT_FOUND, e.status.code)
    }

    @Test
    fun noIdFailsBeforeAnyCall() {
        assertThrows(IllegalArgumentException::class.java) {
            runBlocking { MotionsRemoteDataSourceImpl(channel).getMotionById(null, null) }
        }
    }

    @Test
    fun popularContentPagesFollowTheCursor() = runBlocking {
        val source = PopularContentDataSourceImpl(channel)
        val first = source.getPopularContent(2, null)
        assertEquals(listOf("img-1", "img-2"), first.items.map { it.imageId })
        val second = source.getPopularContent(2, first.nextPage)
        assertEquals(listOf("img-3"), second.items.map { it.imageId })
        assertEquals("", second.nextPage)
    }

    @Test
    fun publicKeyIsTheBase64OfAnRsaKey() = runBlocking {
        val key = GrpcPublicKeySource(channel).getPublicKey()
        val rsa = KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(Base64.getDecoder().decode(key)))
        assertEquals("RSA", rsa.algorithm)
    }
}
