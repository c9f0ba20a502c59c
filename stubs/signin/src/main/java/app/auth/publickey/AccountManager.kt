// Stand-in for the device-account sign-in, a sign-in service that is not rebuilt: no account is
// signed in on this device, so Authenticator takes the social sign-in's token instead.
package app.auth.publickey

import app.auth.social.SignInToken

class AccountManager {
    /** The signed-in account's token: none here. */
    suspend fun getAuthToken(): SignInToken? = null
}
