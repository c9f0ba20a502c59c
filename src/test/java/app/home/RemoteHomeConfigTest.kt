package app.home

import ads.RemoteAdsSettings
import app.config.SettingsStore
import org.junit.Assert.assertEquals
import org.junit.Test
import stubs.remoteconfig.ShippedConfigSource

class RemoteHomeConfigTest {
    @Test
    fun readsTheShippedDefaults() {
        lateinit var home: RemoteHomeConfig
        lateinit var ads: RemoteAdsSettings
        val store = SettingsStore(ShippedConfigSource { listOf(home, ads) })
        home = RemoteHomeConfig(store)
        ads = RemoteAdsSettings(store)

        // The unset app-start step (-1) maps to the third step; an Int default reads as a Long.
        assertEquals(3, home.appStartSubscriptionConfig)
        assertEquals("a", home.homeLayoutBucket)
        assertEquals(3L, ads.adsFreeCount)
    }
}
