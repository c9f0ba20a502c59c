/*
 * Defines the image processing destination, which carries one ImageProcessingScreenArguments value
 * as a serialized path segment. invoke unwraps the nav args for buildRoute, which turns the value
 * into a route string and encodes it; navigation parses the segment with the custom NavType
 * declared in arguments, and argsFrom(bundle) reads the typed value back into
 * ImageProcessingScreenNavArgs. Content shows ImageProcessingScreen with a recipient for
 * SubscriptionResult values.
 */
package app.navigation

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import app.preview.imageprocessing.ImageProcessingScreen
import app.processing.ImageProcessingScreenNavArgs
import revive.app.feature.preview.presentation.model.ImageProcessingScreenArguments
import revive.app.feature.subscription.presentation.SubscriptionResult
import routes.ImageProcessingRoutes
import androidx.lifecycle.SavedStateHandle
import com.ramcosta.composedestinations.navargs.utils.encodeForRoute
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.scope.resultRecipient
import com.ramcosta.composedestinations.spec.DestinationStyle
import com.ramcosta.composedestinations.spec.Direction
import navigation.RouteDirection

object ImageProcessingScreenDestination : TypedDestination<ImageProcessingScreenNavArgs> {
    /**
     * The single path placeholder is filled by buildRoute and read back in argsFrom under the same
     * "arguments" key.
     */
    override val route = "image_processing_screen" + "/{arguments}"
    override val style = DestinationStyle.Default
    override val baseRoute = "image_processing_screen"
    fun buildRoute(arguments: ImageProcessingScreenArguments): Direction {
        // Encoded through argumentsNavType, the same type arguments declares and argsFrom decodes with.
        // Changing one without the others breaks the round trip.
        val pathParams = encodeForRoute(ImageProcessingRoutes.argumentsNavType.serializer.toRouteString(arguments))
        // Base, slash, then the encoded value, which makes one segment that fills the {arguments}
        // placeholder of route.
        val route = "$baseRoute/$pathParams"

        return RouteDirection(route)
    }

    override fun invoke(navArgs: ImageProcessingScreenNavArgs): Direction = buildRoute(navArgs.arguments)

    override fun argsFrom(savedStateHandle: SavedStateHandle) = argsFromSavedState(savedStateHandle)

    /**
     * No default value is set and the argument is not declared nullable, so the route must supply
     * it; the NavType set here is the one argsFrom later reads with.
     */
    override val arguments: List<NamedNavArgument> = listOf(navArgument(
        name = "arguments",
        builder = { type = ImageProcessingRoutes.argumentsNavType }
    ))

    @Composable
    override fun DestinationScope<ImageProcessingScreenNavArgs>.Content() {
        // subscriptionResultRecipient receives what SubscriptionScreenDestination returns through
        // its resultBackNavigator.
        ImageProcessingScreen(
            navigator = destinationsNavigator,
            subscriptionResultRecipient = resultRecipient<SubscriptionScreenDestination, SubscriptionResult>(),
        )
    }

    /**
     * Throws RuntimeException when the bundle is null or the NavType finds no value under the
     * arguments key.
     */
    override fun argsFrom(bundle: Bundle?) = ImageProcessingScreenNavArgs(
        arguments = bundle?.let { ImageProcessingRoutes.argumentsNavType.get(it, "arguments") }
        ?: throw RuntimeException("'arguments' argument is mandatory, but was not present!")
    )
}
