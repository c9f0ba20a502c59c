/*
 * Image add request carrying URL, hash and size; persistent by default and not a selfie unless
 * set.
 */
package app.image2

data class AddImageRequest(
    val imageUrl: String,
    val persistent: Boolean = true,
    val isSelfie: Boolean = false,
    val hash: String,
    val size : Int
)
