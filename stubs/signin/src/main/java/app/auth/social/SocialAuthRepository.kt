// Stand-in for the social sign-in service, which is not rebuilt: it signs the device in
// anonymously, with a random id made on the first call and kept for the app's life as its token.
package app.auth.social

import java.util.UUID

class SocialAuthRepository {
    private val token by lazy { SignInToken(UUID.randomUUID().toString()) }

    suspend fun fetchToken(): SignInToken = token
}

/** A sign-in service's token. */
data class SignInToken(val token: String)
