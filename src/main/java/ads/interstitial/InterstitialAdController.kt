/*
 * Wraps an AppLovin MAX interstitial ad behind AdController. loadAd sends an "ad_request_sent"
 * event and starts a load, and tryShowAd shows the ad only once the SDK reports it ready, so
 * loadAd must run first. The controller registers itself as the SDK listener when it is built, so
 * load, display, click, hide and failure callbacks all return here. Each callback writes log
 * lines, and most send analytics events tagged with the session id. Load success, hide and both
 * failure kinds are passed to the AdCallback as AdState values.
 */
package ads.interstitial

import android.app.Activity
import bl.AdCallback
import bl.AdController
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd
import logging.AppLog
import revive.app.feature.analytics.ReviveAnalytics

class InterstitialAdController(activity: Activity, private val listener: AdCallback, private val analytics: ReviveAnalytics): AdController, MaxAdListener {
  private val interstitialAd = MaxInterstitialAd("AD_UNIT_ID_PLACEHOLDER", activity)

  init {
    // Registering in init, before any loadAd call, ensures every load result reaches onAdLoaded or
    // onAdLoadFailed.
    interstitialAd.setListener(this)
  }

  override fun tryShowAd(): Boolean {
    // When no ad is ready, nothing is queued, so showing later needs another call.
    return if (interstitialAd.isReady) {
      AppLog.logger.log("isReady: display ad")
      interstitialAd.showAd()
      true
    } else {
      AppLog.logger.log("isReady: not display ad")
      false
    }
  }

  override fun loadAd() {
    AppLog.logger.log("loadAd, isReady: ${interstitialAd.isReady}")
    analytics.tracker.primarySenders.track("ad_request_sent", mapOf(
      "session_id" to analytics.savedData.sessionId,
      "ad_type" to "interstitial",
      "ad_source" to "revive_processing"))
    interstitialAd.loadAd()
  }

  override fun onAdLoaded(ad: MaxAd) {
    AppLog.logger.debug("onAdLoaded")
    AppLog.logger.log("onAdLoaded")

    listener.onStateChanged(AdController.AdState.AdLoadedState)
  }

  /**
   * Display is only tracked; the AdCallback is not told, so callers next hear from it on hide or
   * display failure.
   */
  override fun onAdDisplayed(ad: MaxAd) {
    AppLog.logger.debug("onAdDisplayed")
    analytics.tracker.primarySenders.track("ad_shown", mapOf(
      "session_id" to analytics.savedData.sessionId,
      "ad_type" to "interstitial",
      "ad_source" to "revive_processing"))

  }

  override fun onAdHidden(ad: MaxAd) {
    AppLog.logger.debug("onAdHidden")
    AppLog.logger.log("onAdHidden")
    analytics.tracker.primarySenders.track("ad_remove_tap", mapOf(
      "session_id" to analytics.savedData.sessionId,
      "ad_type" to "interstitial",
      "ad_source" to "revive_processing"))

    listener.onStateChanged(AdController.AdState.AdHiddenState)
  }

  override fun onAdClicked(ad: MaxAd) {
    AppLog.logger.debug("onAdClicked")
    analytics.tracker.primarySenders.track("ad_tap", mapOf(
      "session_id" to analytics.savedData.sessionId,
      "ad_type" to "interstitial",
      "ad_source" to "revive_processing"))

  }

  override fun onAdLoadFailed(adUnitId: String, error: MaxError?) {
    AppLog.logger.warn("onAdLoadFailed: $error")
    AppLog.logger.log("onAdLoadFailed: $error")
    analytics.tracker.primarySenders.track("ad_not_loaded", mapOf(
      "session_id" to analytics.savedData.sessionId,
      "ad_type" to "interstitial",
      "ad_source" to "revive_processing"))

    // A null error gives an AdErrorState with a null message.
    listener.onStateChanged(AdController.AdState.AdErrorState(error?.message))
  }

  override fun onAdDisplayFailed(ad: MaxAd, error: MaxError?) {
    AppLog.logger.warn("onAdDisplayFailed: $error")
    AppLog.logger.log("onAdDisplayFailed: $error")
    // Unlike a load failure, a display failure sends no analytics event.
    listener.onStateChanged(AdController.AdState.AdErrorState(error?.message))
  }


}
