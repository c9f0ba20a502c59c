/*
 * Describes the animate screen as a navigation destination. It turns typed arguments into a route
 * string, declares the type of each placeholder, and rebuilds the arguments from a Bundle or
 * SavedStateHandle. The string built by invoke has to match the route template field by field,
 * because navigation parses one against the other. Content hands AnimateScreen the navigator and a
 * recipient for results coming back from SubscriptionDestination.
 */
package app.navigation

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavType
import androidx.navigation.navArgument
import animate.navargs.AnimateScreenNavArgs
import animate.ui.AnimateScreen
import com.ramcosta.composedestinations.navargs.primitives.DestinationsStringNavType
import com.ramcosta.composedestinations.navargs.utils.encodeForRoute
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.scope.resultRecipient
import com.ramcosta.composedestinations.spec.DestinationStyle
import com.ramcosta.composedestinations.spec.Direction
import navtype.animateScreenArgumentsNavType
import revive.app.feature.animate.presentation.model.AnimateScreenArguments
import revive.app.feature.subscription.presentation.SubscriptionResult

public object AnimateDestination : TypedDestination<AnimateScreenNavArgs> {

  /**
   * The complex arguments are serialized and URL-encoded into a path segment, while searchQuery
   * and isOnboarding become query parameters. For example, isOnboarding = true ends the route in
   * "&isOnboarding=true".
   */
  public operator fun invoke(
    arguments: AnimateScreenArguments,
    searchQuery: String?,
    isOnboarding: Boolean,
  ): Direction = Direction(
    "animate_screen" + "/" +
      encodeForRoute(animateScreenArgumentsNavType.serializer.toRouteString(arguments)) +
      "?searchQuery=" + DestinationsStringNavType.serializeValue("searchQuery", searchQuery) +
      // "%02null%03" stands for a null value in the route
      "&isOnboarding=" + (isOnboarding?.toString() ?: "%02null%03")
  )

  /** The name callers build the direction by. */
  public fun createRoute(arguments: AnimateScreenArguments, searchQuery: String?, isOnboarding: Boolean): Direction =
    invoke(arguments, searchQuery, isOnboarding)

  /**
   * Unpacks the nav-args holder so both entry points build the same string.
   */
  override fun invoke(navArgs: AnimateScreenNavArgs): Direction =
    invoke(navArgs.arguments, navArgs.searchQuery, navArgs.isOnboarding)

  override fun argsFrom(savedStateHandle: SavedStateHandle): AnimateScreenNavArgs = argsFromSavedState(savedStateHandle)

  override val baseRoute: String = "animate_screen"

  override val route: String = "$baseRoute/{arguments}?searchQuery={searchQuery}&isOnboarding={isOnboarding}"

  /**
   * These names must equal the placeholders in route. searchQuery may be absent or null, but
   * isOnboarding is a non-null Boolean.
   */
  override val arguments: List<NamedNavArgument>
    get() = listOf(
      navArgument("arguments") { type = animateScreenArgumentsNavType },
      navArgument("searchQuery") {
        type = NavType.StringType
        nullable = true
      },
      navArgument("isOnboarding") { type = NavType.BoolType }
    )

  override val style: DestinationStyle
    get() = DestinationStyle.Default

  @Composable
  override fun DestinationScope<AnimateScreenNavArgs>.Content() {
    AnimateScreen(destinationsNavigator, resultRecipient<SubscriptionDestination, SubscriptionResult>())
  }

  /**
   * A null Bundle fails on arguments first. A missing searchQuery yields null, while an
   * isOnboarding that is absent or not a Boolean throws.
   */
  override fun argsFrom(bundle: Bundle?): AnimateScreenNavArgs {
    val arguments = (if (bundle != null) animateScreenArgumentsNavType.get(bundle, "arguments") else null)
      ?: throw RuntimeException("'arguments' argument is mandatory, but was not present!")
    val searchQuery = if (bundle != null) NavType.StringType.get(bundle, "searchQuery") else null
    val isOnboarding = bundle?.get("isOnboarding") as? Boolean
      ?: throw RuntimeException("'isOnboarding' argument is not mandatory and not nullable but was not present!")
    return AnimateScreenNavArgs(arguments, searchQuery, isOnboarding)
  }
}
