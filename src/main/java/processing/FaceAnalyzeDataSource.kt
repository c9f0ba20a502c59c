/*
 * Turns a local photo into the backend's face analysis. analyzeFaces first uploads the file, then
 * posts the upload's id to the analyze endpoint at the configured backend address. It reads the
 * image size and the pixel face boxes from the JSON reply. Each box is scaled to fractions of that
 * size and returned as an ImageFace.
 */
package processing

import http.CoroutinesHttp
import java.io.File
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import media.MediaSource
import media.model.ImageFace
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import revive.app.feature.animate.data.model.ImageProcessingResult
import revive.app.feature.core.data.model.error.ReviveError
import transport.BackendAddress
import upload.UploadMediaDataSource

/**
 * The backend's face analysis: the photo is uploaded, then POST /analyze?id=ID answers with its
 * size and the face boxes in pixels ({"width", "height", "faces": [{"x","y","width","height"}]}).
 */
class FaceAnalyzeDataSource @JvmOverloads constructor(
    private val http: CoroutinesHttp,
    private val uploader: UploadMediaDataSource,
    private val address: BackendAddress = BackendAddress.fromSettings(),
) {
    /** Uploads [file] and returns it with its faces; the result's id is the upload's. */
    suspend fun analyzeFaces(file: File): ImageProcessingResult {
        // A file with no extension is uploaded as jpg.
        val upload = uploader.uploadFile(file.extension.ifEmpty { "jpg" }, "image/*", file, MediaSource.Origin.Local)
        val request = Request.Builder()
            .url("${address.httpUrl}/analyze".toHttpUrl().newBuilder().addQueryParameter("id", upload.id).build())
            .post(ByteArray(0).toRequestBody())
            .build()
        // A non-2xx status becomes ReviveError.UnhandledServerError, and use closes the response
        // on both paths.
        val body = http.execute2(request).use { response ->
            if (!response.isSuccessful) throw ReviveError.UnhandledServerError(IllegalStateException("analyze: HTTP ${response.code}"))
            // A missing body becomes empty text, which then fails to parse below.
            response.body?.string().orEmpty()
        }
        val json = Json.parseToJsonElement(body).jsonObject
        val width = json.getValue("width").jsonPrimitive.int
        val height = json.getValue("height").jsonPrimitive.int
        // getValue and int throw when a key is missing or holds no integer, so a malformed reply
        // fails the whole call.
        val faces = json.getValue("faces").jsonArray.mapIndexed { index, face ->
            val box = face.jsonObject.mapValues { it.value.jsonPrimitive.int }
            // For example, x 100 and box width 100 on an image 400 wide give left 0.25 and right
            // 0.5.
            val left = box.getValue("x").toFloat() / width
            val top = box.getValue("y").toFloat() / height
            val right = (box.getValue("x") + box.getValue("width")).toFloat() / width
            val bottom = (box.getValue("y") + box.getValue("height")).toFloat() / height
            // The face's id is the upload id, a '#' and the face's position: the third face of
            // upload abc gets abc#2.
            ImageFace("${upload.id}#$index", listOf(listOf(left, top), listOf(right, bottom)))
        }
        return ImageProcessingResult(upload.id, width, height, file.absolutePath, faces)
    }

}
