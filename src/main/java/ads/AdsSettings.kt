package ads

import app.config.FeatureSource

/**
 * Ad pacing values read by the app; defaults come through the FeatureSource contract.
 */
interface AdsSettings : FeatureSource {

    val adsFrequency: Long

    val adsFreeCount: Long
}
