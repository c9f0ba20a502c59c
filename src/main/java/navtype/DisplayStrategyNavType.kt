/*
 * Passes a DisplayStrategy through navigation as a Parcelable. Bundles hold the parcel itself, and
 * routes hold the string that the library's default parcelable serializer makes of it.
 * displayStrategyNavType wires that serializer into the nav type, which maps null to a marker
 * string in both directions.
 */
package navtype

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import com.ramcosta.composedestinations.navargs.DestinationsNavType
import com.ramcosta.composedestinations.navargs.DestinationsNavTypeSerializer
import com.ramcosta.composedestinations.navargs.parcelable.DefaultParcelableNavTypeSerializer
import com.ramcosta.composedestinations.navargs.utils.encodeForRoute
import revive.app.feature.carousel.presentation.model.DisplayStrategy

/** The carousel route's display strategy: a parcel in the bundle, a Base64 parcel in the route. */
@Suppress("UNCHECKED_CAST")
val displayStrategyNavType = DisplayStrategyNavType(
    DefaultParcelableNavTypeSerializer(DisplayStrategy::class.java) as DestinationsNavTypeSerializer<DisplayStrategy>,
)

class DisplayStrategyNavType(
    val serializer: DestinationsNavTypeSerializer<DisplayStrategy>,
) : DestinationsNavType<DisplayStrategy?>() {

    // The value must be read back with getParcelable under the same key.
    override fun put(bundle: Bundle, key: String, value: DisplayStrategy?) = bundle.putParcelable(key, value)

    @Suppress("DEPRECATION")
    override fun get(bundle: Bundle, key: String): DisplayStrategy? = bundle.getParcelable(key)

    // Returns null when the handle holds nothing under key.
    override fun get(savedStateHandle: SavedStateHandle, key: String): DisplayStrategy? = savedStateHandle[key]

    // "\u0002null\u0003" is how a null value stands in a route.
    override fun parseValue(value: String): DisplayStrategy? =
        if (value == "\u0002null\u0003") null else serializer.fromRouteString(value)

    // Null becomes the percent-encoded marker; any other value is serialized and then encoded for
    // the route.
    override fun serializeValue(value: DisplayStrategy?): String =
        if (value == null) "%02null%03" else encodeForRoute(serializer.toRouteString(value))
}
