package app.promo

import promo.PromoConfig

/** The settings screen's view of the promo config, read through getters. */
typealias AppConfig = PromoConfig

fun AppConfig.getPurchaseTerms(): String? = purchaseTerms

fun AppConfig.isRateTheAppEnabled(): Boolean = isRateTheAppEnabled

fun AppConfig.getBannerConfig() = bannerConfig
