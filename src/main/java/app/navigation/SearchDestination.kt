/*
 * Binds the route "search_screen" to the search screen, with no arguments and default style. Its
 * content passes the scope's navigator to the screen.
 */
package app.navigation

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import app.search.SearchScreen
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.DestinationStyle
import com.ramcosta.composedestinations.spec.DirectionDestinationSpec

/** The search screen. Has no arguments, so the object itself serves as the direction to it. */
public object SearchDestination : TypedDestination<Unit>, DirectionDestinationSpec {

  override val baseRoute: String = "search_screen"

  /**
   * Identical to baseRoute, because no argument placeholders are appended.
   */
  override val route: String = "search_screen"

  override val arguments: List<NamedNavArgument>
    get() = emptyList()

  override val style: DestinationStyle
    get() = DestinationStyle.Default

  @Composable
  override fun DestinationScope<Unit>.Content() {
    SearchScreen(destinationsNavigator)
  }

  /**
   * Ignores the bundle, null or not, and returns Unit.
   */
  override fun argsFrom(bundle: Bundle?): Unit = Unit
}
