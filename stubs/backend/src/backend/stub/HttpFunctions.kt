package backend.stub

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.URLDecoder
import javax.imageio.ImageIO
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * The stand-in's plain HTTP side: the locale function, media files, uploads and the renderer.
 *
 * GET  /geolocale-out                  {"country": ..., "ts": seconds since the epoch}
 * GET  /remote-config                 the remote-config console's values: {"key": "value", ...}
 * GET  /media/NAME                     a file of stubs/backend/media
 * POST /upload?ext=EXT                 stores the body; {"id": ..., "url": ...}
 * GET  /files/ID                       an uploaded file
 * POST /analyze?id=ID                  {"width", "height", "faces": [{"x","y","width","height"}]}
 * POST /animate?id=ID, /lipsync?id=ID  {"url": ...}
 *
 * Face analysis, photo animation and lip-sync are a renderer's work, not rebuilt here: /analyze
 * cuts the image along its longer side into square tiles (longer side / shorter side of them) and
 * reports one face box per tile, the tile's middle half, from the image's size alone (a square or 3:4
 * portrait photo has one face, a 2:1 landscape photo two, side by side); /animate and /lipsync
 * answer with the uploaded image itself as the result.
 */
internal class HttpFunctions(private val content: Content, private val mediaDir: File, private val uploads: Uploads) {

    fun register(server: HttpServer, baseUrl: () -> String) {
        server.createContext("/geolocale-out") { it.json(200, buildJsonObject {
            put("country", content.country)
            put("ts", System.currentTimeMillis() / 1000)
        }.toString()) }
        server.createContext("/remote-config") { it.json(200, buildJsonObject {
            content.remoteConfig.forEach { (key, value) -> put(key, value) }
        }.toString()) }
        server.createContext("/media/") { ex -> ex.file(File(mediaDir, ex.requestURI.path.removePrefix("/media/")).takeIf { it.isFile }) }
        server.createContext("/files/") { ex -> ex.file(uploads.file(ex.requestURI.path.removePrefix("/files/"))) }
        server.createContext("/upload") { ex ->
            val id = uploads.store(ex.requestBody.readBytes(), ex.query("ext").orEmpty(), ex.requestHeaders.getFirst("Security-1").orEmpty())
            ex.json(200, buildJsonObject { put("id", id); put("url", "${baseUrl()}/files/$id") }.toString())
        }
        server.createContext("/analyze") { ex ->
            val image = ex.upload()?.let { ImageIO.read(it) } ?: return@createContext ex.json(404, "{}")
            ex.json(200, buildJsonObject {
                put("width", image.width)
                put("height", image.height)
                val tiles = maxOf(image.width, image.height) / minOf(image.width, image.height)
                val (w, h) = if (image.width >= image.height) image.width / tiles to image.height else image.width to image.height / tiles
                put("faces", buildJsonArray {
                    for (i in 0 until tiles) add(buildJsonObject {
                        val (x, y) = if (image.width >= image.height) i * w to 0 else 0 to i * h
                        put("x", x + w / 4); put("y", y + h / 4)
                        put("width", w / 2); put("height", h / 2)
                    })
                })
            }.toString())
        }
        for (render in listOf("/animate", "/lipsync")) {
            server.createContext(render) { ex ->
                val file = ex.upload() ?: return@createContext ex.json(404, "{}")
                ex.json(200, buildJsonObject { put("url", JsonPrimitive("${baseUrl()}/files/${file.name}")) }.toString())
            }
        }
    }

    private fun HttpExchange.upload(): File? = query("id")?.let(uploads::file)

    private fun HttpExchange.query(name: String): String? = requestURI.rawQuery.orEmpty().split('&')
        .map { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8") }
        .firstOrNull { it.first == name }?.second

    private fun HttpExchange.json(code: Int, body: String) {
        responseHeaders.add("Content-Type", "application/json")
        send(code, body.toByteArray())
    }

    private fun HttpExchange.file(file: File?) =
        if (file == null) send(404, ByteArray(0)) else send(200, file.readBytes())

    private fun HttpExchange.send(code: Int, bytes: ByteArray) {
        sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        responseBody.use { it.write(bytes) }
    }
}
