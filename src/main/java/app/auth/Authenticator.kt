/*
 * Supplies an Auth, reusing the cached one until it expires. A new one takes the account token, or
 * the social token when that is null, and the milliseconds since the locale source's start time.
 * It packs these with the ssaid into a nonce stamped with the current time and passes it to
 * attest.
 */
package app.auth

import app.auth.publickey.AccountManager
import app.auth.publickey.PublicKeyDataSource
import app.auth.social.SocialAuthRepository
import app.data.locale2.LocaleDataSource
import app.util.CachedFlow
import java.util.concurrent.TimeUnit

class Authenticator(
    private val accountManager: AccountManager,
    private val ssaid: String,
    internal val publicKeyDataSource: PublicKeyDataSource,
    private val localeDataSource: LocaleDataSource,
    private val socialAuthRepository: SocialAuthRepository,
) {

    private var cachedAuth: AuthWithExpiry? = null

    // Reuses the cached auth until it expires, otherwise requests a new one.
    private val authPool = CachedFlow<AuthWithExpiry> {
        val now = System.currentTimeMillis()
        // The check is strictly greater, so a cached expiry equal to now counts as expired and
        // triggers a new auth.
        cachedAuth?.takeIf { it.expiry > now }
            ?: getNewAuth().also { cachedAuth = it }
    }

    suspend fun getAuth(): Auth = authPool.get().auth

    private suspend fun getNewAuth(): AuthWithExpiry {
        val authToken = (accountManager.getAuthToken() ?: socialAuthRepository.fetchToken()).token
        val sessionTime = localeDataSource.getStartTime()
        val now = System.currentTimeMillis()
        return attest(
            AuthNonce(
                now,
                "android:5:$ssaid:${now - sessionTime}:$authToken"
            )
        )
    }

    data class AuthWithExpiry(val auth: Auth, val expiry: Long)
    class AuthNonce(val createdAt: Long, val nonce: String)

    internal companion object {
        /**
         * Fifty minutes, added to the nonce creation time to give the expiry.
         */
        val AUTH_TTL_MILLIS = TimeUnit.MINUTES.toMillis(50)
    }
}
