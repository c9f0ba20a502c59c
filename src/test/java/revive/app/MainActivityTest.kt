package revive.app

import android.os.Looper
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import backend.stub.BackendStub
import java.time.Duration
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(BackendStub.Rule()).around(compose)

    @Test
    fun aFirstLaunchGoesFromTheSplashToTheOnboarding() {
        // The splash plays its animation, then a first launch (no finished onboarding) goes on to
        // the onboarding with its terms.
        compose.waitUntil(10_000) {
            // The view model's delay runs on the main looper, whose clock moves only when told to.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            compose.onAllNodesWithText("By continuing you agree to our Terms of Use and Privacy Policy")
                .fetchSemanticsNodes().isNotEmpty()
        }
    }
}
