/*
 * Registers the onboarding screen as a navigation destination that takes no arguments: its route
 * is fixed, argsFrom ignores the bundle, and Content builds the screen from the navigator and a
 * view model made by the activity's factory.
 */
package destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import app.navigation.TypedDestination
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.DestinationStyle
import com.ramcosta.composedestinations.spec.DirectionDestinationSpec
import onboarding.OnboardingScreen

/** The onboarding, where the splash leads on a first launch. */
public object GenericDestination : TypedDestination<Unit>, DirectionDestinationSpec {

  override val baseRoute: String = "onboarding_screen"

  override val route: String = "onboarding_screen"

  override val arguments: List<NamedNavArgument>
    get() = emptyList()

  override val style: DestinationStyle
    get() = DestinationStyle.Default

  @Composable
  override fun DestinationScope<Unit>.Content() {
    // activityViewModel takes its type from OnboardingScreen's second parameter.
    OnboardingScreen(destinationsNavigator, activityViewModel())
  }

  override fun argsFrom(bundle: Bundle?): Unit = Unit
}
