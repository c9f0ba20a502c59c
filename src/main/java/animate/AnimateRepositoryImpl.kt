/*
 * Animates one processed photo with one motion on the backend, then downloads the resulting clip
 * into the app's cache. animate does both network calls on the io dispatcher inside a single
 * Result, so a failure at any step comes back as a failed Result instead of being thrown. setMuted
 * writes the preference that the next animate reads into the content's isMuted.
 */
package animate

import android.content.Context
import animated.AnimatedContent
import app.preferences.PreferenceStore
import concurrency.AppDispatchers
import data.ContentRepository
import effect.EffectType
import http.CoroutinesHttp
import java.io.File
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import revive.app.feature.animate.presentation.model.ActorOrder
import revive.app.feature.core.data.model.error.ReviveError
import revive.app.feature.home.domain.model.FeedCollectionItem
import revive.app.feature.preview.presentation.model.ProcessingResult
import transport.BackendAddress

/**
 * The backend's animation: POST /animate?id=PHOTO_ID&motion=ID&effect=VALUE on the photo uploaded
 * for processing, answered with the clip's url ({"url": ...}); the clip is downloaded to the cache.
 */
class AnimateRepositoryImpl @JvmOverloads constructor(
    private val context: Context,
    private val http: CoroutinesHttp,
    private val preferences: PreferenceStore,
    private val dispatchers: AppDispatchers,
    private val address: BackendAddress = BackendAddress.fromSettings(),
) : ContentRepository {

    /**
     * The steps run in a fixed order: build the request, POST it, read the clip url, download the
     * clip, then wrap it; each step needs the one before it.
     */
    override suspend fun animate(
        motion: FeedCollectionItem.Motion,
        processingResult: ProcessingResult,
        effectType: EffectType,
    ): Result<AnimatedContent> = withContext(dispatchers.io) {
        // Any exception from the steps below, including the ReviveError thrown for a failed
        // status, becomes Result.failure.
        runCatching {
            // toHttpUrl throws for an address that isn't a valid http(s) url, which then ends as a
            // failure.
            val url = "${address.httpUrl}/animate".toHttpUrl().newBuilder()
                .addQueryParameter("id", processingResult.taskId)
                .addQueryParameter("motion", motion.id.toString())
                .addQueryParameter("effect", effectType.value.toString())
                .build()
            // The POST has an empty body because all of the input travels in the query; use closes
            // the response once the url is read.
            val clipUrl = http.execute2(Request.Builder().url(url).post(ByteArray(0).toRequestBody()).build()).use { response ->
                if (!response.isSuccessful) throw ReviveError.UnhandledServerError(IllegalStateException("animate: HTTP ${response.code}"))
                // A missing body parses as an empty string and throws, and getValue throws when
                // there is no "url" key, so either case fails the whole call.
                Json.parseToJsonElement(response.body?.string().orEmpty()).jsonObject.getValue("url").jsonPrimitive.content
            }
            // The name joins the task id and the motion id, so task "abc" with motion 7 writes
            // animated/abc-7.mp4; animating the same pair again overwrites that file.
            val file = File(File(context.cacheDir, "animated").apply { mkdirs() }, "${processingResult.taskId}-${motion.id}.mp4")
            // This download does not check the response status; a null body fails requireNotNull.
            http.execute2(Request.Builder().url(clipUrl).build()).use { response ->
                file.outputStream().use { out -> requireNotNull(response.body).byteStream().copyTo(out) }
            }
            // count is the number of faces whose actor order is Selected, so two selected faces
            // out of three gives 2.
            AnimatedContent(
                file = file,
                processingResult = processingResult,
                count = processingResult.imageFaces.count { it.actorOrder is ActorOrder.Selected },
                isMuted = preferences.getBoolean(MUTED_KEY),
            )
        }
    }

    /**
     * This takes effect on the next animate call, which reads the flag when it builds its content.
     */
    override suspend fun setMuted(isMuted: Boolean) = preferences.putBoolean(MUTED_KEY, isMuted)

    private companion object {
        // This one key is shared by both the read in animate and the write in setMuted.
        const val MUTED_KEY = "animate_is_muted"
    }
}
