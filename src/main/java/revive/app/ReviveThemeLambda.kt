/*
 * Supplies the main activity's root content as a composable lambda over a BoxScope. On each run it
 * either skips or does three things in order. First it provides the player, app dependency and
 * activity dependency as composition locals around a navigation host for the root graph on the
 * theme background. Then it starts a lifecycle-bound deeplink job. Last, it renders the activity's
 * own content in the same box.
 */
package revive.app

import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import app.activity.LocalActivityDependency
import app.dependency.AppDependency
import app.locals.LocalAppDependency
import app.main.DeeplinkNavigationJob
import app.main.componentViewModels
import app.navigation3.NavGraphs
import app.theme.ThemeColors
import com.google.android.exoplayer2.ExoPlayer
import com.ramcosta.composedestinations.DestinationsNavHost
import com.ramcosta.composedestinations.spec.NavHostEngine
import androidx.compose.runtime.Composer
import player.ui.AppPlayer
import player.ui.LocalPlayer
import androidx.compose.foundation.layout.BoxScope
import androidx.navigation.NavHostController

class ReviveThemeLambda(
    player: AppPlayer,
    private val appDependency: AppDependency,
    private val activity: MainActivity,
    engine: NavHostEngine,
    private val navController: NavHostController,
    private val lifecycleOwner: LifecycleOwner,
) : (BoxScope, Composer, Int) -> Unit {
    /**
     * The AppPlayer passed in is stored as an ExoPlayer, so it must be a subtype of ExoPlayer;
     * this is the value handed to LocalPlayer.
     */
    private val player: ExoPlayer = player
    private val engine: NavHostEngine = engine

    override fun invoke(theme: BoxScope, composer: Composer, flags: Int) {
        var changed = flags
        // The composer is asked whether theme changed only when those flag bits are zero; it then
        // marks 4 if theme changed, else 2.
        if ((flags and 0xe) == 0) {
            changed = changed or if (composer.changed(theme)) 4 else 2
        }
        // Skip when nothing changed and the composer allows skipping
        if ((changed and 0x5b) == 18 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            composableLambda(composer, 1416219391, true, @Composable {
            CompositionLocalProvider(
                    LocalPlayer provides player,
                    LocalAppDependency provides appDependency,
                    LocalActivityDependency provides activity.activityDependency()
            ) {
                        val modifier = Modifier.background(ThemeColors.background, RectangleShape)
                        DestinationsNavHost(NavGraphs.root, modifier, engine = engine, navController = navController,
                                manualComposableCallsBuilder = { componentViewModels(NavGraphs.root) })
            }
            // Keyed on Unit, so the effect starts once per entry into composition.
            // repeatOnLifecycle then runs the deeplink job each time the lifecycle reaches STARTED
            // and cancels it when the lifecycle drops below that.
            LaunchedEffect(Unit) {
                lifecycleOwner.lifecycle.repeatOnLifecycle(
                    Lifecycle.State.STARTED,
                    DeeplinkNavigationJob(navController, activity)
                )
            }
            // This call sits outside the provider block, so the three locals provided above do not
            // reach it through that provider.
            MainActivity.RenderContent(activity, theme)
            }).invoke(composer, 0)
        }
    }
}
