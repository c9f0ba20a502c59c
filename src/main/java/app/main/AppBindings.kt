package app.main

import ads.RemoteAdsSettings
import android.content.Context
import app.billing.BillingRepository
import app.billing.BillingRepositoryImpl
import app.billing.SkuProvider
import app.sku.ProductSkuProvider
import kotlinx.coroutines.CoroutineScope
import stubs.billing.StandInBillingClient
import app.config.SettingsStore
import app.home.RemoteHomeConfig
import config.RemoteConfigImpl
import features.flags.RemoteFeatureFlags
import promo.RemotePromoConfig
import stubs.remoteconfig.ShippedConfigSource

/** The app's remote-config store, whose shipped values are the defaults of every feature's config. */
fun appSettingsStore(): SettingsStore {
    lateinit var store: SettingsStore
    store = SettingsStore(
        ShippedConfigSource {
            listOf(
                RemoteConfigImpl(store),
                RemoteHomeConfig(store),
                RemoteAdsSettings(store),
                RemoteFeatureFlags(store),
                RemotePromoConfig(store),
            )
        }
    )
    return store
}

/**
 * The store's products and purchases: product ids from the remote config, the Play Store through
 * the stand-in billing client (which answers unpaid).
 */
fun appBillingRepository(context: Context, config: SettingsStore, scope: CoroutineScope): BillingRepository =
    BillingRepositoryImpl(SkuProvider(ProductSkuProvider(config), context), scope, ::StandInBillingClient)
