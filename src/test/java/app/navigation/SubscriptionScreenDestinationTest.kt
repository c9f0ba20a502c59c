/*
 * Opens the paywall destination through the root nav graph inside MainActivity, with the backend
 * stubbed. The test checks that the screen lists the lifetime and weekly prices and that its
 * source argument can be read from the route.
 */
package app.navigation

import androidx.activity.compose.setContent
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.navigation.compose.rememberNavController
import analytics.LocalReviveAnalytics
import app.navigation3.NavGraphs
import app.subscription.billing.ImageFile
import backend.stub.BackendStub
import com.ramcosta.composedestinations.DestinationsNavHost
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import revive.app.MainActivity

@RunWith(RobolectricTestRunner::class)
class SubscriptionScreenDestinationTest {
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(BackendStub.Rule()).around(compose)

    @Test
    fun thePaywallOpensFromTheGraphWithTheBundledProducts() {
        var route: String? = null
        compose.runOnUiThread {
            compose.activity.setContent {
                val navController = rememberNavController()
                // The analytics local is provided around the graph, as the screens read it.
                CompositionLocalProvider(LocalReviveAnalytics provides compose.activity.analytics) {
                    DestinationsNavHost(NavGraphs.root, navController = navController)
                }
                // Runs once after the first composition. The argument is read straight after
                // navigate, from the new back-stack entry.
                LaunchedEffect(Unit) {
                    // ImageFile.Restore(true) is encoded into the route's source argument, and the
                    // assert below expects it back as restore:true.
                    navController.navigate(SubscriptionScreenDestination(ImageFile.Restore(true)).route)
                    route = navController.currentBackStackEntry?.arguments?.getString("source")
                }
            }
        }
        // Waits up to 10 seconds for the lifetime price, which appears once the products have
        // loaded.
        compose.waitUntil(10_000) { compose.onAllNodesWithText("$27.99 · lifetime").fetchSemanticsNodes().isNotEmpty() }
        // The source travels in the route, and the view model reads it from the entry's arguments.
        assertEquals("restore:true", route)
        // single fails if the weekly price is missing or shown more than once.
        compose.onAllNodesWithText("$1.99 · weekly").fetchSemanticsNodes().single()
    }
}
