package app.auth

import app.auth.publickey.PublicKeyDataSource

/** The backend's public key, under the name attest calls. */
internal suspend fun PublicKeyDataSource.fetch(): String = getPublicKey()
