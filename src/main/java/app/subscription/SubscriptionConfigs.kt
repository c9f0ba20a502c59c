/*
 * Declares the paywall settings a subscription screen can request: one SubscriptionConfig per
 * placement, a few flag and timing values, and a way to go from an ImageFile to its settings key.
 */
package app.subscription

import app.config.FeatureSource
import app.paywall.SubscriptionConfig
import app.subscription.billing.ImageFile

interface SubscriptionConfigs : FeatureSource {
    fun zombieEffectConfig(): SubscriptionConfig
    fun lipsyncConfig(): SubscriptionConfig
    fun startAppConfig(): SubscriptionConfig
    fun settingsUpgradeToProConfig(): SubscriptionConfig
    fun multifaceConfig(): SubscriptionConfig
    fun isVideoPaywallEnabled(): Boolean
    fun removeAdsConfig(): SubscriptionConfig
    fun onboardingConfig(): SubscriptionConfig
    fun mainProButtonConfig(): SubscriptionConfig
    fun crossDelay(): Long
    fun proCategoryConfig(): SubscriptionConfig
    /**
     * Returns the key name only, not the decoded config.
     */
    fun getConfigKey(source: ImageFile): String

    /** How long the paywall's special offer runs, in seconds; 0 or less: no offer timer. */
    fun expiryTimerSeconds(): Long
}
