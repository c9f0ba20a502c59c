package bl

/** Told each time the ad slot changes state: loaded, closed by the user, or failed. */
fun interface AdCallback {
    fun onStateChanged(state: AdController.AdState)
}
