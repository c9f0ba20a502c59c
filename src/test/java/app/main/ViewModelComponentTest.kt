/*
 * Checks, inside MainActivity with the backend stubbed, that the different ways Compose code asks
 * for a view model reach the same instances. The first test compares hiltViewModel, viewModel and
 * the activity's ViewModelProvider, then waits for collections to load. The second compares
 * koinViewModel with the provider. It then checks that a destination's back-stack entry already
 * holds BillingViewModel after navigation.
 */
package app.main

import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import analytics.LocalReviveAnalytics
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.lifecycle.ViewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import app.navigation.SubscriptionScreenDestination
import app.navigation3.NavGraphs
import app.subscription.billing.ImageFile
import backend.stub.BackendStub
import com.ramcosta.composedestinations.DestinationsNavHost
import org.koin.androidx.compose.koinViewModel
import revive.app.feature.gallery.presentation.GalleryViewModel
import revive.app.feature.subscription.presentation.BillingViewModel
import app.home.navigation.CollectionState
import android.os.Looper
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import revive.app.MainActivity
import revive.app.feature.similar.content.presentation.SimilarContentViewModel

@RunWith(RobolectricTestRunner::class)
class ViewModelComponentTest {
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(BackendStub.Rule()).around(compose)

    /**
     * Replaces the activity's content on the UI thread, then waits for composition to settle.
     */
    private fun show(content: @Composable () -> Unit) {
        compose.runOnUiThread { compose.activity.setContent(content = content) }
        compose.waitForIdle()
    }

    @Test
    fun hiltViewModelInTheActivityIsTheComponentsWorkingViewModel() {
        lateinit var similar: SimilarContentViewModel
        lateinit var same: SimilarContentViewModel
        show {
            similar = hiltViewModel()
            same = viewModel()
        }
        // hiltViewModel and viewModel must return one shared instance.
        assertSame(similar, same)
        // The activity's own store must hold that same instance too.
        assertSame(similar, ViewModelProvider(compose.activity)[SimilarContentViewModel::class.java])
        // Built by the component over the app's repositories: the collections arrive from the backend.
        val deadline = System.currentTimeMillis() + 10_000
        // Pumps the main looper for up to 10 seconds until the state is DisplayContent. The assert
        // below fails if it never gets there.
        while (similar.state.value !is CollectionState.DisplayContent && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(similar.state.value is CollectionState.DisplayContent)
    }

    @Test
    fun viewModelInADestinationAndKoinViewModelComeFromTheComponent() {
        lateinit var navController: NavHostController
        lateinit var gallery: GalleryViewModel
        show {
            navController = rememberNavController()
            gallery = koinViewModel()
            // The analytics local, as MainContent provides it.
            CompositionLocalProvider(LocalReviveAnalytics provides compose.activity.analytics) {
                DestinationsNavHost(
                    NavGraphs.root, navController = navController,
                    manualComposableCallsBuilder = { componentViewModels(NavGraphs.root) },
                )
            }
        }
        // The koin-built gallery view model must be the one stored in the activity.
        assertSame(gallery, ViewModelProvider(compose.activity)[GalleryViewModel::class.java])

        // The paywall screen asks viewModel() in its back-stack entry.
        compose.runOnUiThread { navController.navigate(SubscriptionScreenDestination(ImageFile.Home).route) }
        compose.waitForIdle()
        // This factory always throws, so the lookup below passes only if the paywall entry's store
        // already holds a BillingViewModel.
        val notBuiltHere = object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T = error("not built by the component")
        }
        // The lookup throws, failing the test, when the entry has no BillingViewModel yet.
        ViewModelProvider(navController.currentBackStackEntry!!.viewModelStore, notBuiltHere)[BillingViewModel::class.java]
    }
}
