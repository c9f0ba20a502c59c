package revive.app

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import backend.stub.BackendStub
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.waitWithLooper

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(BackendStub.Rule()).around(compose)

    /** Waits (the main looper's clock moved along, real time for the backend and the database) for [text]. */
    private fun waitFor(text: String, substring: Boolean = false, gone: String? = null) = compose.waitWithLooper(60_000) {
        compose.onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty() &&
            (gone == null || compose.onAllNodesWithText(gone).fetchSemanticsNodes().isEmpty())
    }

    @Test
    fun aFirstLaunchGoesThroughTheOnboardingHomeWhoseLinkBannerOpensItsCategory() {
        // The splash plays its animation, then a first launch goes on to the onboarding.
        waitFor("By continuing you agree to our Terms of Use and Privacy Policy")
        compose.onNodeWithText("Skip").performClick()
        waitFor("Skip the tour?")
        compose.onAllNodesWithText("Skip").onLast().performClick()
        // Unpaid: the paywall with the store's products, over home; closing it lands home.
        waitFor("Weekly", substring = true)
        compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }
        // The home feed with the config's banner, whose link is revive.app://category/2.
        waitFor("Halloween is here")
        compose.onNodeWithText("Open").performClick()
        // The category opens on collection 2's page (Halloween: Zombie walk), the feed's others in the tabs.
        waitFor("Zombie walk", gone = "Halloween is here")
        compose.onNodeWithText("Zombie walk").assertIsDisplayed()
        compose.onNodeWithText("Trending").assertIsDisplayed()
        compose.onAllNodesWithText("Wave hello").assertCountEquals(0)
    }
}
