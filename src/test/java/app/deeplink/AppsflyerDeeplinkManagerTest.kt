/*
 * Tests how AppsflyerDeeplinkManager handles links, with analytics going to an EventLog. A
 * category link is accepted and emitted on deeplinkFlow as a DisplayCategory. Other links are
 * refused and emit nothing.
 */
package app.deeplink

import android.app.Application
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import app.analytics2.AnalyticsHub
import app.display.DisplayItem
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import revive.app.feature.analytics.ReviveAnalytics
import session.SessionHolder
import stubs.analytics.EventLog

@RunWith(RobolectricTestRunner::class)
class AppsflyerDeeplinkManagerTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val manager = AppsflyerDeeplinkManager(context, ReviveAnalytics(SessionHolder(context), AnalyticsHub(context, EventLog())))

    @Test
    fun aCategoryLinkIsQueuedForNavigation() = runBlocking {
        assertTrue(manager.handleDeeplink(Uri.parse("revive.app://category/42")))
        // The path's 42 becomes DisplayCategory(42); withTimeout fails the test if nothing arrives
        // within a second.
        assertEquals(DisplayItem.DisplayCategory(42), withTimeout(1_000) { manager.deeplinkFlow().first() })
    }

    @Test
    fun anUnknownLinkIsIgnored() = runBlocking {
        assertFalse(manager.handleDeeplink(Uri.parse("revive.app://profile/7")))
        // Any other link waits for AppsFlyer's deep-link result, which has no link here.
        assertFalse(withTimeout(1_000) { manager.handleDeeplink(Uri.parse("https://example.com/motion/7")) })
        // Nothing may reach the flow within 200 ms after both refused links.
        assertNull(withTimeoutOrNull(200) { manager.deeplinkFlow().first() })
    }
}
