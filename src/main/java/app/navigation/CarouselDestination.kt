/*
 * Describes the carousel screen as a navigation destination. Typed arguments are written into a
 * route string, each placeholder is typed, and the arguments are read back from a Bundle or
 * SavedStateHandle. The display strategy travels as an encoded path segment and the other three
 * values as query parameters, in the same order as the route template. Its content listens for two
 * results: a Uri from CameraDestination and an optional SubscriptionResult from
 * SubscriptionDestination.
 */
package app.navigation

import android.net.Uri
import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavType
import androidx.navigation.navArgument
import app.feed.CarouselScreenNavArgs
import carousel.CarouselScreen
import com.ramcosta.composedestinations.navargs.primitives.DestinationsStringNavType
import com.ramcosta.composedestinations.navargs.utils.encodeForRoute
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.scope.resultRecipient
import com.ramcosta.composedestinations.spec.DestinationStyle
import com.ramcosta.composedestinations.spec.Direction
import navtype.displayStrategyNavType
import revive.app.feature.carousel.presentation.model.DisplayStrategy
import revive.app.feature.subscription.presentation.SubscriptionResult

public object CarouselDestination : TypedDestination<CarouselScreenNavArgs> {

  /**
   * For example, createRoute(strategy) with its defaults builds "carousel_screen/<encoded
   * strategy>?isCachingEnabled=true&isOnboarding=false&searchQuery=" followed by the string
   * serializer's output for a null query.
   */
  public operator fun invoke(
    displayStrategy: DisplayStrategy,
    isCachingEnabled: Boolean,
    isOnboarding: Boolean,
    searchQuery: String?,
  ): Direction = Direction(
    "carousel_screen" + "/" +
      encodeForRoute(displayStrategyNavType.serializer.toRouteString(displayStrategy)) +
      // "%02null%03" stands for a null value in the route
      "?isCachingEnabled=" + (isCachingEnabled?.toString() ?: "%02null%03") +
      "&isOnboarding=" + (isOnboarding?.toString() ?: "%02null%03") +
      "&searchQuery=" + DestinationsStringNavType.serializeValue("searchQuery", searchQuery)
  )

  /**
   * Both builder forms end in the same invoke, so the route string is assembled in one place.
   */
  override fun invoke(navArgs: CarouselScreenNavArgs): Direction =
    invoke(navArgs.displayStrategy, navArgs.isCachingEnabled, navArgs.isOnboarding, navArgs.searchQuery)

  override fun argsFrom(savedStateHandle: SavedStateHandle) = argsFromSavedState(savedStateHandle)

  /**
   * The direction to the carousel, as the deeplink job and the screens name it. By default the
   * carousel starts from the collection's cached first page (the screens open a collection they
   * have shown) and pages on from the strategy's cursor.
   */
  fun createRoute(
    directive: DisplayStrategy,
    isCachingEnabled: Boolean = true,
    isOnboarding: Boolean = false,
    searchQuery: String? = null,
  ): Direction = invoke(directive, isCachingEnabled, isOnboarding, searchQuery)

  override val baseRoute: String = "carousel_screen"

  override val route: String = "$baseRoute/{displayStrategy}?isCachingEnabled={isCachingEnabled}&isOnboarding={isOnboarding}&searchQuery={searchQuery}"

  /**
   * The two Booleans are non-nullable BoolType, so they must always appear in the route, and only
   * searchQuery may be null.
   */
  override val arguments: List<NamedNavArgument>
    get() = listOf(
      navArgument("displayStrategy") { type = displayStrategyNavType },
      navArgument("isCachingEnabled") { type = NavType.BoolType },
      navArgument("isOnboarding") { type = NavType.BoolType },
      navArgument("searchQuery") {
        type = NavType.StringType
        nullable = true
      }
    )

  override val style: DestinationStyle
    get() = DestinationStyle.Default

  @Composable
  override fun DestinationScope<CarouselScreenNavArgs>.Content() {
    // The subscription recipient is typed SubscriptionResult?, unlike the non-null type the
    // animate and category screens take, so a null result can arrive here.
    CarouselScreen(
      destinationsNavigator,
      resultRecipient<CameraDestination, Uri>(),
      resultRecipient<SubscriptionDestination, SubscriptionResult?>()
    )
  }

  /**
   * Values are read in the order of CarouselScreenNavArgs' positional parameters. A null Bundle
   * fails on displayStrategy, and a Boolean that is absent or of another type throws, while
   * searchQuery falls back to null.
   */
  override fun argsFrom(bundle: Bundle?): CarouselScreenNavArgs {
    val displayStrategy = (if (bundle != null) displayStrategyNavType.get(bundle, "displayStrategy") else null)
      ?: throw RuntimeException("'displayStrategy' argument is mandatory, but was not present!")
    val isCachingEnabled = bundle?.get("isCachingEnabled") as? Boolean
      ?: throw RuntimeException("'isCachingEnabled' argument is not mandatory and not nullable but was not present!")
    val isOnboarding = bundle?.get("isOnboarding") as? Boolean
      ?: throw RuntimeException("'isOnboarding' argument is not mandatory and not nullable but was not present!")
    val searchQuery = if (bundle != null) NavType.StringType.get(bundle, "searchQuery") else null
    return CarouselScreenNavArgs(displayStrategy, isCachingEnabled, isOnboarding, searchQuery)
  }
}
