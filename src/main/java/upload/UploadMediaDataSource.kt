/*
 * Uploads a local file to the backend and returns the stored file's id and URL. The one method
 * builds the upload URL from the backend address, posts the file's bytes with the given media
 * type, and parses the JSON answer. It keeps no state between calls.
 */
package upload

import http.CoroutinesHttp
import java.io.File
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import media.MediaSource
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import transport.BackendAddress

/** A file stored by the backend's upload function. */
data class UploadedMedia(val id: String, val url: String)

/** Sends files to the backend's upload function (POST /upload?ext=EXT, answered with id and url). */
class UploadMediaDataSource(
    private val http: CoroutinesHttp,
    private val address: BackendAddress = BackendAddress.fromSettings(),
) {
    suspend fun uploadFile(ext: String, type: String, file: File, mediaSource: MediaSource): UploadedMedia {
        // addQueryParameter percent-encodes ext and the media source's origin, so both reach the
        // backend as query parameters.
        val url = "${address.httpUrl}/upload".toHttpUrl().newBuilder()
            .addQueryParameter("ext", ext)
            .addQueryParameter("origin", mediaSource.origin)
            .build()
        val request = Request.Builder().url(url).post(file.asRequestBody(type.toMediaType())).build()
        // use closes the response even if reading fails. A missing body becomes an empty string,
        // and parsing that string throws.
        val body = http.execute2(request).use { it.body?.string().orEmpty() }
        val json = Json.parseToJsonElement(body).jsonObject
        // getValue throws NoSuchElementException when id or url is absent from the answer.
        return UploadedMedia(
            id = json.getValue("id").jsonPrimitive.content,
            url = json.getValue("url").jsonPrimitive.content,
        )
    }
}
