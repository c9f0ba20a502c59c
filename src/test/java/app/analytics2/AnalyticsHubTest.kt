/*
 * Checks under Robolectric that an event tracked through AnalyticsHub's primary senders reaches
 * the EventLog sender exactly once, with its name and parameters unchanged.
 */
package app.analytics2

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.analytics.EventLog

@RunWith(RobolectricTestRunner::class)
class AnalyticsHubTest {
    @Test
    fun anEventReachesTheSenderWithItsParameters() {
        val sender = EventLog()
        val hub = AnalyticsHub(ApplicationProvider.getApplicationContext<Application>(), sender)
        // 7L keeps the value a Long. A boxed Int 7 would not equal the Long in the expected map.
        hub.primarySenders.track("content_tap", mapOf("session_id" to "s1", "content_id" to 7L))
        assertEquals(
            listOf(EventLog.Event("content_tap", mapOf("session_id" to "s1", "content_id" to 7L))),
            sender.events,
        )
    }
}
