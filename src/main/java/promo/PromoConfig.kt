package promo

import app.config.FeatureSource
import banner.BannerConfig

/**
 * Implementations also supply the feature defaults required by FeatureSource.
 */
interface PromoConfig : FeatureSource {
    val isRateTheAppEnabled: Boolean
    /**
     * Nullable, so callers must handle having no banner.
     */
    val bannerConfig: BannerConfig?

    /** The subscription terms the settings screen shows; null when there are none. */
    val purchaseTerms: String?
}
