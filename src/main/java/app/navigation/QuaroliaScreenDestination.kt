/*
 * Defines the destination that opens QuaroliaScreen for one ProcessingResult, carried as a single
 * path segment. invoke serializes the result with processingResultNavType, encodes it for the
 * route and appends it to baseRoute; navigation parses the segment with the same NavType declared
 * in arguments, and argsFrom(bundle) turns it back into QuaroliaScreenNavArgs. The screen also
 * receives SubscriptionResult values from the subscription destination.
 */
package app.navigation

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import app.quarolia.ui.QuaroliaScreen
import revive.app.feature.preview.presentation.model.ProcessingResult
import revive.app.feature.subscription.presentation.SubscriptionResult
import app.preview.navigation.QuaroliaScreenNavArgs
import app.navargs.QuaroliaRoutes
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.scope.resultRecipient
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.navargs.utils.encodeForRoute
import styles.DefaultStyle

object QuaroliaScreenDestination : TypedDestination<QuaroliaScreenNavArgs> {
    /**
     * The "processingResult" placeholder must stay in step with the name in arguments and the key
     * in argsFrom().
     */
    override val route = "quarolia_screen/{processingResult}"
    override val style = DefaultStyle
    /**
     * invoke builds the concrete route as this base, a slash, then the encoded result.
     */
    override val baseRoute = "quarolia_screen"
    /**
     * argsFrom reads the bundle with this same NavType and invoke serializes with it, so changing
     * the type here alone breaks the round trip.
     */
    override val arguments: List<NamedNavArgument> = listOf(navArgument(
        name = "processingResult",
        builder = { type = QuaroliaRoutes.processingResultNavType }
    ))

    @Composable
    override fun DestinationScope<QuaroliaScreenNavArgs>.Content() {
        // The recipient pairs with the resultBackNavigator that SubscriptionScreenDestination
        // gives its screen.
        QuaroliaScreen(
            navigator = destinationsNavigator,
            subscriptionResultRecipient = resultRecipient<SubscriptionScreenDestination, SubscriptionResult>(),
        )
    }

    /**
     * Decoded with processingResultNavType, the type arguments declares. A null result throws instead of
     * opening the screen without it.
     */
    override fun argsFrom(bundle: Bundle?) = QuaroliaScreenNavArgs(
        processingResult = bundle?.let { QuaroliaRoutes.processingResultNavType.get(it, "processingResult") }
        ?: throw RuntimeException("'processingResult' argument is mandatory, but was not present!")
    )

    override fun argsFrom(savedStateHandle: SavedStateHandle) = argsFromSavedState(savedStateHandle)

    /** The route to the screen for [navArgs]' photo. */
    override fun invoke(navArgs: QuaroliaScreenNavArgs): Direction = Direction(
        "$baseRoute/${encodeForRoute(QuaroliaRoutes.processingResultNavType.serializeValue(navArgs.processingResult))}"
    )
}
