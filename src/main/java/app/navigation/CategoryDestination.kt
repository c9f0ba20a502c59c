/*
 * Describes the category screen as a navigation destination, built only from a
 * CategoryScreenNavArgs holder. invoke lays out the start source and the isFromSimilarContent flag
 * as path segments, and the optional cursor and processingResultId as query parameters, matching
 * the route template. argsFrom reverses this from a Bundle. The screen uses
 * CategoryScreenTransitions as its style and receives SubscriptionResult values through its
 * content.
 */
package app.navigation

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavType
import androidx.navigation.navArgument
import app.category.loading.CategoryScreen
import category.navargs.CategoryScreenNavArgs
import category.style.CategoryScreenTransitions
import com.ramcosta.composedestinations.navargs.primitives.DestinationsStringNavType
import com.ramcosta.composedestinations.navargs.utils.encodeForRoute
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.scope.resultRecipient
import com.ramcosta.composedestinations.spec.DestinationStyle
import com.ramcosta.composedestinations.spec.Direction
import navtype.collectionStartSourceNavType
import revive.app.feature.subscription.presentation.SubscriptionResult

public object CategoryDestination : TypedDestination<CategoryScreenNavArgs> {

  override operator fun invoke(navArgs: CategoryScreenNavArgs): Direction {
    val source = navArgs.source
    val cursor = navArgs.cursor
    val isFromSimilarContent = navArgs.isFromSimilarContent
    val processingResultId = navArgs.processingResultId
    // Example: with isFromSimilarContent false, the route reads "category_screen/<encoded
    // source>/false?cursor=…&processingResultId=…". Each query value passes through the library's
    // string serializer.
    return Direction(
      "category_screen" + "/" +
        encodeForRoute(collectionStartSourceNavType.serializer.toRouteString(source)) + "/" +
        // "%02null%03" stands for a null value in the route
        (isFromSimilarContent?.toString() ?: "%02null%03") +
        "?cursor=" + DestinationsStringNavType.serializeValue("cursor", cursor) +
        "&processingResultId=" + DestinationsStringNavType.serializeValue("processingResultId", processingResultId)
    )
  }

  /** The direction to the category screen, as the deeplink job names it. */
  fun createRoute(navArgs: CategoryScreenNavArgs): Direction = invoke(navArgs)

  override val route: String = "category_screen/{source}/{isFromSimilarContent}?cursor={cursor}&processingResultId={processingResultId}"

  /**
   * A stored value rather than a getter, so every read returns the same transitions object.
   */
  override val style: DestinationStyle = CategoryScreenTransitions

  override val baseRoute: String = "category_screen"

  /**
   * The declared order differs from the route, which does no harm because arguments match
   * placeholders by name. cursor and processingResultId may be null, but isFromSimilarContent may
   * not.
   */
  override val arguments: List<NamedNavArgument>
    get() = listOf(
      navArgument("source") { type = collectionStartSourceNavType },
      navArgument("cursor") {
        type = NavType.StringType
        nullable = true
      },
      navArgument("isFromSimilarContent") { type = NavType.BoolType },
      navArgument("processingResultId") {
        type = NavType.StringType
        nullable = true
      }
    )

  @Composable
  override fun DestinationScope<CategoryScreenNavArgs>.Content() {
    CategoryScreen(
      destinationsNavigator,
      resultRecipient<SubscriptionDestination, SubscriptionResult>()
    )
  }

  override fun argsFrom(savedStateHandle: SavedStateHandle) = argsFromSavedState(savedStateHandle)

  /**
   * A null Bundle throws on source. Both optional strings fall back to null, and an
   * isFromSimilarContent that is missing or not a Boolean throws. Values are passed positionally,
   * so their order must follow CategoryScreenNavArgs.
   */
  override fun argsFrom(bundle: Bundle?): CategoryScreenNavArgs {
    val source = (if (bundle != null) collectionStartSourceNavType.get(bundle, "source") else null)
      ?: throw RuntimeException("'source' argument is mandatory, but was not present!")
    val cursor = if (bundle != null) NavType.StringType.get(bundle, "cursor") else null
    val isFromSimilarContent = bundle?.get("isFromSimilarContent") as? Boolean
      ?: throw RuntimeException("'isFromSimilarContent' argument is mandatory, but was not present!")
    val processingResultId = if (bundle != null) NavType.StringType.get(bundle, "processingResultId") else null
    return CategoryScreenNavArgs(source, cursor, isFromSimilarContent, processingResultId)
  }
}
