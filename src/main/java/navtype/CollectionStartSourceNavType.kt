/*
 * Carries a CollectionStartSource through navigation. The serializer turns it into a
 * colon-separated route string and back. The nav type stores it as a Serializable in bundles and
 * reads it from a bundle or a SavedStateHandle. For route values it wraps the serializer and maps
 * null to a marker string. collectionStartSourceNavType is the instance built on that serializer.
 */
package navtype

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import com.ramcosta.composedestinations.navargs.DestinationsNavType
import com.ramcosta.composedestinations.navargs.DestinationsNavTypeSerializer
import com.ramcosta.composedestinations.navargs.utils.encodeForRoute
import revive.app.feature.category.presentation.model.CollectionStartSource

/** What the category screen opens on, as it travels in a route: "collection:<id>" or "cover:<parent id>:<id>". */
object CollectionStartSourceSerializer : DestinationsNavTypeSerializer<CollectionStartSource> {
    /**
     * Cover(parentCollectionId 3, collectionId 7) becomes "cover:3:7"; Collection(7) becomes
     * "collection:7".
     */
    override fun toRouteString(value: CollectionStartSource): String = when (value) {
        is CollectionStartSource.Collection -> "collection:${value.collectionId}"
        is CollectionStartSource.Cover -> "cover:${value.parentCollectionId}:${value.collectionId}"
    }

    override fun fromRouteString(routeStr: String): CollectionStartSource = routeStr.split(':').let {
        // Any prefix other than "cover" is read as a collection. A missing part or a non-numeric
        // id throws.
        if (it[0] == "cover") CollectionStartSource.Cover(it[1].toLong(), it[2].toLong()) else CollectionStartSource.Collection(it[1].toLong())
    }
}

/** The start source in a route, and as the object itself in the entry's arguments (the view model reads it so). */
class CollectionStartSourceNavType(
    val serializer: DestinationsNavTypeSerializer<CollectionStartSource>,
) : DestinationsNavType<CollectionStartSource?>() {

    /**
     * putSerializable requires CollectionStartSource to be Serializable.
     */
    override fun put(bundle: Bundle, key: String, value: CollectionStartSource?) = bundle.putSerializable(key, value)

    override fun get(bundle: Bundle, key: String): CollectionStartSource? =
        @Suppress("DEPRECATION") (bundle.getSerializable(key) as CollectionStartSource?)

    override fun get(savedStateHandle: SavedStateHandle, key: String): CollectionStartSource? = savedStateHandle[key]

    override fun parseValue(value: String): CollectionStartSource? =
        if (value == "\u0002null\u0003") null else serializer.fromRouteString(value)

    /**
     * The null marker is written percent-encoded, while parseValue compares against its plain
     * form.
     */
    override fun serializeValue(value: CollectionStartSource?): String =
        value?.let { encodeForRoute(serializer.toRouteString(it)) } ?: "%02null%03"
}

val collectionStartSourceNavType = CollectionStartSourceNavType(CollectionStartSourceSerializer)
