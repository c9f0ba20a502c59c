package navtype

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import app.subscription.billing.ImageFile
import com.ramcosta.composedestinations.navargs.DestinationsNavType
import com.ramcosta.composedestinations.navargs.DestinationsNavTypeSerializer
import com.ramcosta.composedestinations.navargs.utils.encodeForRoute

/** The paywall source as it travels in a route: its label, and for Restore the onboarding flag ("restore:true"). */
object SourceSerializer : DestinationsNavTypeSerializer<ImageFile> {
    private val objects = listOf(
        ImageFile.Yearly, ImageFile.Monthly, ImageFile.Renewal, ImageFile.Home, ImageFile.Onboarding,
        ImageFile.Banner, ImageFile.Promo, ImageFile.Settings, ImageFile.Upgrade,
    )

    override fun toRouteString(value: ImageFile): String =
        if (value is ImageFile.Restore) "${value.value}:${value.origin}" else value.value

    override fun fromRouteString(routeStr: String): ImageFile =
        if (routeStr.startsWith("restore:")) ImageFile.Restore(routeStr.substringAfter(':').toBoolean())
        else objects.first { it.value == routeStr }
}

class SourceNavType(val serializer: DestinationsNavTypeSerializer<ImageFile>) : DestinationsNavType<ImageFile?>() {

    override fun put(bundle: Bundle, key: String, value: ImageFile?) =
        bundle.putString(key, value?.let(serializer::toRouteString))

    override fun get(bundle: Bundle, key: String): ImageFile? = bundle.getString(key)?.let(serializer::fromRouteString)

    override fun get(savedStateHandle: SavedStateHandle, key: String): ImageFile? =
        savedStateHandle.get<String>(key)?.let(serializer::fromRouteString)

    override fun parseValue(value: String): ImageFile? =
        if (value == "\u0002null\u0003") null else serializer.fromRouteString(value)

    override fun serializeValue(value: ImageFile?): String =
        value?.let { encodeForRoute(serializer.toRouteString(it)) } ?: "%02null%03"
}

val sourceNavType = SourceNavType(SourceSerializer)
