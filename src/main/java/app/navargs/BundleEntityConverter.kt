/*
 * Converts a nullable ImageFile navigation argument to and from route strings through the supplied
 * serializer, so Bundle, SavedStateHandle and route parsing share one encoding. Null is written as
 * a null Bundle string or an empty route value, and every reader maps a missing or empty string
 * back to null without calling the serializer.
 */
package app.navargs

import android.os.Bundle
import app.subscription.billing.ImageFile
import com.ramcosta.composedestinations.navargs.DestinationsNavTypeSerializer
import com.ramcosta.composedestinations.navargs.DestinationsNavType
import androidx.lifecycle.SavedStateHandle
import com.ramcosta.composedestinations.navargs.utils.encodeForRoute

class BundleEntityConverter(converter: DestinationsNavTypeSerializer<ImageFile>) :
    DestinationsNavType<ImageFile?>() {
    val serializer: DestinationsNavTypeSerializer<ImageFile> = converter

    override fun get(bundle: Bundle, key: String): ImageFile? {
        return bundle.getString(key)?.takeIf { it.isNotEmpty() }?.let {
            serializer.fromRouteString(it)
        }
    }

    override fun parseValue(value: String): ImageFile? {
        return if (value.isEmpty()) null else serializer.fromRouteString(value)
    }

    override fun put(bundle: Bundle, key: String, value: ImageFile?) {
        bundle.putString(key, value?.let(serializer::toRouteString))
    }

    override fun get(savedStateHandle: SavedStateHandle, key: String): ImageFile? =
        savedStateHandle.get<String>(key)?.takeIf { it.isNotEmpty() }?.let(serializer::fromRouteString)

    /**
     * Null becomes the empty string before route encoding, which parseValue turns back into null.
     */
    override fun serializeValue(value: ImageFile?): String = encodeForRoute(value?.let(serializer::toRouteString).orEmpty())
}
