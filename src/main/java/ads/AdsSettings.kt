package ads

import app.config.FeatureSource

/**
 * Ad pacing values read by the app; defaults come through the FeatureSource contract.
 */
interface AdsSettings : FeatureSource {

    val adsFrequency: Long

    val adsFreeCount: Long

    /** The successful-animation count the first ad comes at; -1 turns ads off. */
    fun startCount(): Long = adsFreeCount

    /** The count of animations between two ads after the first; -1 turns ads off. */
    fun repeatInterval(): Long = adsFrequency
}
