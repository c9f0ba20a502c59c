/*
 * Maps the start route "splash_screen" to the splash screen, with no arguments and default style.
 * Its content passes the scope's navigator and a view model from activityViewModel().
 */
package app.navigation

import android.os.Bundle
import androidx.compose.runtime.Composable
import destinations.activityViewModel
import androidx.navigation.NamedNavArgument
import app.welcome.splash.SplashScreen
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.DestinationStyle
import com.ramcosta.composedestinations.spec.DirectionDestinationSpec

/** The splash, where the app starts (RootDestination names it once it builds). */
public object SplashScreenDestination : TypedDestination<Unit>, DirectionDestinationSpec {

  override val baseRoute: String = "splash_screen"

  /**
   * Kept equal to baseRoute, since a route without arguments has nothing after the name.
   */
  override val route: String = "splash_screen"

  override val arguments: List<NamedNavArgument>
    get() = emptyList()

  override val style: DestinationStyle
    get() = DestinationStyle.Default

  @Composable
  override fun DestinationScope<Unit>.Content() {
    SplashScreen(destinationsNavigator, activityViewModel())
  }

  /**
   * The bundle is never read, and Unit comes back for null too.
   */
  override fun argsFrom(bundle: Bundle?): Unit = Unit
}
