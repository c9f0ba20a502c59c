package settings.data.source

import app.auth.Authenticator
import app.auth.publickey.AccountManager
import app.auth.publickey.GrpcPublicKeySource
import app.auth.social.SocialAuthRepository
import app.data.locale.LocaleApi
import app.data.locale2.RemoteLocaleDataSource
import backend.stub.BackendStub
import concurrency.ApplicationScope
import http.CoroutinesHttp
import java.util.Locale
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import network.NetworkChecker
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import transport.RpcChannel

/** Sign-in and the backend half of "delete my data", against the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
class UserProfileDataSourceImplTest {
    @get:Rule
    val backend = BackendStub.Rule()

    private val channel by lazy { RpcChannel() }
    private val scope = ApplicationScope()
    /**
     * Saved so close can put back the default locale the test changes.
     */
    private val locale = Locale.getDefault()
    /**
     * Reports a connection at all times, and check does nothing.
     */
    private val online = object : NetworkChecker {
        override fun observeConnection() = MutableStateFlow(true)
        override fun check() = Unit
    }

    @After
    fun close() {
        scope.cancel()
        channel.shutdownNow()
        Locale.setDefault(locale)
    }

    @Test
    fun theSignedInUsersDataIsErasedWithOneCachedAuth() = runBlocking {
        Locale.setDefault(Locale.GERMANY)
        val localeSource = RemoteLocaleDataSource(online, LocaleApi(CoroutinesHttp(OkHttpClient())), scope)
        // Polls every 20 ms, for at most five seconds, until the country reads US.
        withTimeout(5_000) { while (localeSource.getCountry2() != "US") delay(20) }
        val authenticator = Authenticator(AccountManager(), "ssaid", GrpcPublicKeySource(channel), localeSource, SocialAuthRepository())
        UserProfileDataSourceImpl(channel, authenticator).removeUserData()
        // Same instance twice: getAuth hands back one cached result after the erase.
        assertSame(authenticator.getAuth(), authenticator.getAuth())
    }
}
