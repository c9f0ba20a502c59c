package revive.app

import analytics.LocalReviveAnalytics
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavHostController
import app.activity.LocalActivityDependency
import app.locals.LocalAppDependency
import app.main.componentViewModels
import app.navigation3.NavGraphs
import app.theme.ThemeColors
import com.ramcosta.composedestinations.DestinationsNavHost
import com.ramcosta.composedestinations.spec.NavHostEngine
import controller.ActivityController
import player.ui.AppPlayer
import player.ui.LocalPlayer

/**
 * MainActivity's content inside the theme: the screens' analytics, the player and the app and
 * activity dependencies are provided to the root nav graph, with the snackbar host over it.
 *
 * ReviveThemeLambda is this content in the app's own form (it also starts DeeplinkNavigationJob);
 * it comes in once DeeplinkNavigationJob builds (it needs the carousel and category
 * destinations), and this body then becomes
 * `ReviveThemeLambda(player, activityController, activityController.activity, engine, navController, lifecycleOwner).invoke(scope, currentComposer, 0)`.
 */
@Composable
fun MainContent(
    player: AppPlayer,
    activityController: ActivityController,
    scope: BoxScope,
    engine: NavHostEngine,
    navController: NavHostController,
    @Suppress("UNUSED_PARAMETER") lifecycleOwner: LifecycleOwner,
) {
    val activity = activityController.activity
    CompositionLocalProvider(
        LocalReviveAnalytics provides activity.analytics,
        LocalPlayer provides player,
        LocalAppDependency provides activityController,
        LocalActivityDependency provides activity.activityDependency(),
    ) {
        DestinationsNavHost(
            navGraph = NavGraphs.root,
            modifier = Modifier.background(ThemeColors.background, RectangleShape),
            engine = engine,
            navController = navController,
            manualComposableCallsBuilder = { componentViewModels(NavGraphs.root) },
        )
    }
    MainActivity.RenderContent(activity, scope)
}
