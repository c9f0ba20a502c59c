package backend.stub

import java.io.File
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/**
 * What the stand-in backend holds, read from stubs/backend/content.json. Media paths there are
 * file names under stubs/backend/media/, served over HTTP; the services answer with their URLs.
 */
@Serializable
data class Content(
    val motions: List<MotionData>,
    val collections: List<CollectionData>,
    /** Bucket name to the ids of the collections its layout shows, in order. */
    val layouts: Map<String, List<Long>>,
    val featuredImages: List<ImageData>,
    /** What the locale function answers: an ISO country code. */
    val country: String,
    /** The values set on the remote-config service's console, by key (what /remote-config answers). */
    val remoteConfig: Map<String, String> = emptyMap(),
) {
    fun motion(id: Long): MotionData? = motions.firstOrNull { it.id == id }

    fun collection(id: Long): CollectionData? = collections.firstOrNull { it.id == id }

    companion object {
        fun load(file: File): Content = Json { ignoreUnknownKeys = true }.decodeFromString(serializer(), file.readText())
    }
}

@Serializable
data class MotionData(
    val id: Long,
    val videoId: String,
    val title: String,
    val subTitle: String = "",
    val preview: String,
    val video: String,
    val persons: List<PersonData> = emptyList(),
    /** ALL, BRO or FREE. */
    val audience: String = "ALL",
    val publishedAtSeconds: Long,
    val swapCount: Long = 0,
    val halloween: Boolean = false,
)

@Serializable
data class PersonData(val id: String, val preview: String)

/** A collection: its motions by id, and the covers of other collections it shows first. */
@Serializable
data class CollectionData(
    val id: Long,
    val title: String,
    val subTitle: String = "",
    val preview: String,
    val audience: String = "ALL",
    val coverIds: List<Long> = emptyList(),
    val motionIds: List<Long>,
    val withSeeAll: Boolean = true,
)

@Serializable
data class ImageData(val id: Int, val imageId: String, val image: String, val width: Int, val height: Int)
