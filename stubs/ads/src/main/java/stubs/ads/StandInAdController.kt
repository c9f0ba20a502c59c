package stubs.ads

import bl.AdCallback
import bl.AdController

/**
 * Stand-in for the interstitial ad service (AppLovin MAX), which is not rebuilt: an ad that is
 * ready as soon as it is loaded, and that closes at once when shown. A shown ad is used up, as a
 * real interstitial is.
 */
class StandInAdController(private val listener: AdCallback) : AdController {
    private var isReady = false

    override fun tryShowAd(): Boolean {
        if (!isReady) return false
        isReady = false
        listener.onStateChanged(AdController.AdState.AdHiddenState)
        return true
    }

    override fun loadAd() {
        isReady = true
        listener.onStateChanged(AdController.AdState.AdLoadedState)
    }
}
