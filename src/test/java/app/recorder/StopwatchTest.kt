/*
 * Renders Stopwatch with a one-second limit and checks that it stops there. After the wait, the
 * shown time must read 00:01,00, and onFinished must have been called exactly once.
 */
package app.recorder

import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.composeHostedIn

@RunWith(RobolectricTestRunner::class)
class StopwatchTest {
    private val compose = createComposeRule()

    @get:Rule
    val rules: RuleChain = composeHostedIn(compose = compose)

    @Test
    fun theRecordingTimerStopsAtTheLimitAndEndsTheRecordingOnce() {
        // Counts calls, so a second onFinished would fail the last assertion.
        var finished = 0
        compose.setContent { Stopwatch(stopTime = 1, onFinished = { finished++ }) }

        compose.waitUntil(5_000) { finished > 0 }
        compose.onNodeWithText("00:01,00").assertExists()
        assertEquals(1, finished)
    }
}
