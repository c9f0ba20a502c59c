package app.main

import ads.RemoteAdsSettings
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
