/*
 * Starts BreakdownActivity and checks that OK opens the app's store listing and then finishes the
 * activity.
 */
package revive.app

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BreakdownActivityTest {
    @get:Rule
    val compose = createAndroidComposeRule<BreakdownActivity>()

    @Test
    fun okOpensTheStorePageAndCloses() {
        compose.onNodeWithText("Breakdown").assertIsDisplayed()
        compose.onNodeWithText("Close").assertIsDisplayed()
        compose.onNodeWithText("OK").performClick()

        val activity = compose.activity
        // Robolectric records started intents; this takes the one the OK tap sent.
        val started = shadowOf(activity).nextStartedActivity
        // A market: link to this app's own package id.
        assertEquals("market://details?id=revive.app", started.dataString)
        assertTrue(activity.isFinishing)
    }
}
