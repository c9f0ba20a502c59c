/*
 * Builds a time-limited Auth from a nonce. It fetches the public key as a Base64 string, makes a
 * 256-bit AES key and a random 16-byte IV, and joins nonce, key and IV with colons. It then
 * RSA-OAEP encrypts that string and wraps the Base64 result in an Auth that expires at the nonce's
 * creation time plus AUTH_TTL_MILLIS.
 */
package app.auth

import android.util.Base64
import app.auth.Authenticator.AuthNonce
import app.auth.Authenticator.AuthWithExpiry
import app.auth.Authenticator.Companion.AUTH_TTL_MILLIS
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.spec.IvParameterSpec
import java.security.KeyFactory
import java.security.SecureRandom
import java.security.spec.X509EncodedKeySpec
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

// Encrypts the nonce together with a fresh AES key and IV under the server's RSA public key.
suspend fun Authenticator.attest(nonce: AuthNonce): AuthWithExpiry =
    coroutineScope {
        val publicKey = async { publicKeyDataSource.fetch() }
        // The key is awaited before any key material is made, so a failing fetch throws out of
        // coroutineScope first.
        val publicKeyBase64 = publicKey.await()
        val keyGenerator = KeyGenerator.getInstance("AES")
        keyGenerator.init(256)
        val aesKey = keyGenerator.generateKey()
        val aesKeyBase64 = Base64.encodeToString(aesKey.encoded, Base64.NO_WRAP)
        val aesCipher = Cipher.getInstance("AES/CFB8/NoPadding")
        val aesIvSpec = IvParameterSpec(ByteArray(16).also { SecureRandom().nextBytes(it) })
        val ivBase64 = Base64.encodeToString(aesIvSpec.iv, Base64.NO_WRAP)
        aesCipher.init(Cipher.ENCRYPT_MODE, aesKey, aesIvSpec)
        // The fetched string must be Base64 of an X.509-encoded RSA key, or generatePublic throws.
        val rsaPublicKey = KeyFactory.getInstance("RSA")
            .generatePublic(X509EncodedKeySpec(Base64.decode(publicKeyBase64, Base64.NO_WRAP)))
        val rsaCipher = Cipher.getInstance("RSA/ECB/OAEPPadding")
        rsaCipher.init(Cipher.ENCRYPT_MODE, rsaPublicKey)
        // OAEP limits plaintext to the RSA modulus size minus padding overhead, so an overly long
        // nonce makes doFinal throw.
        val encoded = Base64.encodeToString(
            rsaCipher.doFinal("${nonce.nonce}:$aesKeyBase64:$ivBase64".toByteArray()),
            Base64.NO_WRAP
        )
        AuthWithExpiry(
            Auth(encoded),
            nonce.createdAt + AUTH_TTL_MILLIS
        )
    }
