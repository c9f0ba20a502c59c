package app.subscription.billing

/**
 * Where the paywall was opened from. It picks the paywall's config (SubscriptionConfigs.getConfigKey)
 * and is reported as the analytics "sub_screen_source" ([value]). Restore comes from onboarding's
 * end; [Restore.origin] tells whether the user went through the whole onboarding.
 */
sealed class ImageFile(val value: String) {
    /** The name the view model reads the source's label by. */
    val source: String get() = value

    object Yearly : ImageFile("yearly")

    object Monthly : ImageFile("monthly")

    object Renewal : ImageFile("renewal")

    data class Restore(val origin: Boolean) : ImageFile("restore")

    object Home : ImageFile("home")

    object Onboarding : ImageFile("onboarding")

    object Banner : ImageFile("banner")

    object Promo : ImageFile("promo")

    /** The lip-sync paywall (getConfigKey gives it the lipsync config); its result's source reads "lipsync". */
    object Settings : ImageFile("lipsync")

    object Upgrade : ImageFile("upgrade")

    companion object {
        /** The paywall that the voice-over's lip-sync opens. */
        val Lipsync: ImageFile get() = Settings

        /** The paywall of the main pro button (getConfigKey gives it the main pro button config). */
        val ProButton: ImageFile get() = Onboarding
    }
}
