/*
 * Maps the paywall source ImageFile to route strings and back. sourceNavType wraps that serializer
 * for navigation.
 */
package navtype

import app.navargs.BundleEntityConverter
import app.subscription.billing.ImageFile
import com.ramcosta.composedestinations.navargs.DestinationsNavTypeSerializer

/** The paywall source as it travels in a route: its label, and for Restore the onboarding flag ("restore:true"). */
object SourceSerializer : DestinationsNavTypeSerializer<ImageFile> {
    /**
     * These are the sources fromRouteString looks up by their value label. Restore is handled
     * apart because it carries a flag.
     */
    private val objects = listOf(
        ImageFile.Yearly, ImageFile.Monthly, ImageFile.Renewal, ImageFile.Home, ImageFile.Onboarding,
        ImageFile.Banner, ImageFile.Promo, ImageFile.Settings, ImageFile.Upgrade,
    )

    override fun toRouteString(value: ImageFile): String =
        if (value is ImageFile.Restore) "${value.value}:${value.origin}" else value.value

    /**
     * Text after the colon equal to "true" (case ignored) gives Restore(true); anything else gives
     * false. A label that matches no listed object throws NoSuchElementException.
     */
    override fun fromRouteString(routeStr: String): ImageFile =
        if (routeStr.startsWith("restore:")) ImageFile.Restore(routeStr.substringAfter(':').toBoolean())
        else objects.first { it.value == routeStr }
}

val sourceNavType = BundleEntityConverter(SourceSerializer)
