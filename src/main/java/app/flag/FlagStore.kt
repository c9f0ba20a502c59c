package app.flag

/** The app's feature flags, as the motion converter reads them. */
interface FlagSource {
    val isAnimateCountEnabled: Boolean
}

/** The flags the app runs with; each read asks anew, so a change shows in what is converted afterwards. */
class FlagStore(private val animateCount: () -> Boolean) : FlagSource {
    override val isAnimateCountEnabled: Boolean get() = animateCount()
}
