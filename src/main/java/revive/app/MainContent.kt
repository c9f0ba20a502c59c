package revive.app

import analytics.LocalReviveAnalytics
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.currentComposer
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavHostController
import com.ramcosta.composedestinations.spec.NavHostEngine
import controller.ActivityController
import player.ui.AppPlayer

/**
 * MainActivity's content inside the theme: the screens' analytics, then [ReviveThemeLambda], which
 * provides the player and the app and activity dependencies to the root nav graph, starts the
 * deeplink navigation and puts the snackbar host over it.
 */
@Composable
fun MainContent(
    player: AppPlayer,
    activityController: ActivityController,
    scope: BoxScope,
    engine: NavHostEngine,
    navController: NavHostController,
    lifecycleOwner: LifecycleOwner,
) {
    val activity = activityController.activity
    CompositionLocalProvider(LocalReviveAnalytics provides activity.analytics) {
        ReviveThemeLambda(player, activityController, activity, engine, navController, lifecycleOwner)
            .invoke(scope, currentComposer, 0)
    }
}
