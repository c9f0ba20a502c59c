package app.auth.publickey

/** The backend's public key, as Base64 of its X.509 encoding. */
interface PublicKeyDataSource {
    suspend fun getPublicKey(): String
}

/** The source that asks the backend itself; the same contract under the name its callers use. */
typealias GetPublicKeyDataSource = PublicKeyDataSource
