package revive.app

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import backend.stub.BackendStub
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(BackendStub.Rule()).around(compose)

    @Test
    fun launchShowsTheStartDestination() {
        // The nav host opens the root graph's start destination: the camera, until the splash
        // screen builds.
        compose.onNodeWithText("Take a photo of a face").assertIsDisplayed()
    }
}
