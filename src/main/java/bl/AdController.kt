package bl

/** One full-screen ad slot: load an ad, then show it when one is ready. */
interface AdController {
    /** Shows the loaded ad; false when none is ready yet. */
    fun tryShowAd(): Boolean

    fun loadAd()

    sealed interface AdState {
        object AdLoadedState : AdState

        object AdHiddenState : AdState

        data class AdErrorState(val message: String?) : AdState
    }
}
