/*
 * Asks the backend for a lip-sync result for a photo and returns the result's URL. A local file is
 * first uploaded through UploadMediaDataSource to get its id; otherwise the id is the last path
 * segment of the given URL. The id and the caller's headers then go in an empty POST to /lipsync.
 */
package voice

import app.quarolia.remote.QuaroliaApi
import http.CoroutinesHttp
import java.io.File
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import media.MediaSource
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import transport.BackendAddress
import upload.UploadMediaDataSource

/** The backend's lip-sync function: POST /lipsync?id=PHOTO_ID, answered with the result's url. */
class VoiceApi(
    private val http: CoroutinesHttp,
    private val uploader: UploadMediaDataSource,
    private val address: BackendAddress = BackendAddress.fromSettings(),
) : QuaroliaApi {

    override suspend fun upload(url: String, headers: Map<String, String>, isFile: Boolean): String {
        val photoId = if (isFile) {
            val file = File(url)
            // A file without an extension is sent as "jpg".
            uploader.uploadFile(file.extension.ifEmpty { "jpg" }, "image/*", file, MediaSource.Origin.Local).id
        } else {
            url.substringAfterLast('/')
        }
        val request = Request.Builder()
            .url("${address.httpUrl}/lipsync".toHttpUrl().newBuilder().addQueryParameter("id", photoId).build())
            .apply { headers.forEach { (name, value) -> header(name, value) } }
            .post(ByteArray(0).toRequestBody())
            .build()
        // A missing body becomes an empty string, which fails to parse. A missing "url" key makes
        // getValue throw.
        val body = http.execute2(request).use { it.body?.string().orEmpty() }
        return Json.parseToJsonElement(body).jsonObject.getValue("url").jsonPrimitive.content
    }
}
