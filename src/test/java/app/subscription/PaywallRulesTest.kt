/*
 * Checks subscription config rules without Android. toPeriodName must turn product ids into period
 * names. SubscriptionConfigStore reads its configs through SettingsStore from a feature source
 * whose defaults hold one valid JSON config and one malformed one. The valid config must be parsed
 * as given, while the malformed one makes proCategoryConfig return DEFAULT_CONFIG.
 */
package app.subscription

import app.config.FeatureSource
import app.config.SettingsStore
import app.main.SubscriptionPeriod.toPeriodName
import app.subscription.billing.ImageFile
import org.junit.Assert.assertEquals
import org.junit.Test
import stubs.remoteconfig.ShippedConfigSource

class PaywallRulesTest {

    @Test
    fun periodTextChecksLongerPeriodsFirst() {
        assertEquals("weekly", "revive.sub.pro.1w_wotrial_1.99".toPeriodName())
        assertEquals("half_year", "revive.sub.pro.6month_3.99".toPeriodName())
        assertEquals("lifetime", "revive.inapp.pro.lt_wotrial_27.99".toPeriodName())
    }

    @Test
    fun aPaywallWithABrokenConfigOffersTheDefaultProducts() {
        val remote = object : FeatureSource {
            // The second key's value is not valid JSON.
            override val defaults: Map<String, Any> = mapOf(
                "android_main_pro_button_config" to """{"purchases":[{"sku":"revive.sub.pro.1y_9.99","title":"Yearly","subtitle":"Save","isBestValue":true}]}""",
                "android_pro_category_subscription_config" to "{not json",
            )
        }
        val store = SubscriptionConfigStore(SettingsStore(ShippedConfigSource { listOf(remote) }))
        // The Onboarding image reads its products from the main pro button key.
        assertEquals("android_main_pro_button_config", store.getConfigKey(ImageFile.Onboarding))
        assertEquals(listOf("revive.sub.pro.1y_9.99"), store.mainProButtonConfig().purchases.map { it.sku })
        assertEquals(SubscriptionConfigStore.DEFAULT_CONFIG, store.proCategoryConfig())
    }
}
