/*
 * Defines the subscription destination, which takes an ImageFile as its one path argument and
 * hands SubscriptionResult values back to the screen that opened it. Both invoke overloads go
 * through buildRoute, which serializes the file with sourceNavType and encodes it; SourceArgument
 * sets that NavType on the declared argument, and argsFrom(bundle) decodes the bundle value back
 * into SubscriptionScreenArgs. The other screens hold a resultRecipient typed to this destination
 * and SubscriptionResult, matching the resultBackNavigator passed in Content.
 */
package app.navigation

import android.os.Bundle
import androidx.compose.runtime.Composable
import destinations.activityViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import app.subscription.billing.ImageFile
import app.subscription.billing.SubscriptionScreen
import app.subscription.billing.SubscriptionScreenArgs
import com.ramcosta.composedestinations.navargs.utils.encodeForRoute
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.scope.resultBackNavigator
import com.ramcosta.composedestinations.spec.DestinationStyle
import com.ramcosta.composedestinations.spec.Direction
import navigation.RouteDirection
import navtype.sourceNavType
import revive.app.feature.subscription.presentation.SubscriptionResult

object SubscriptionScreenDestination : TypedDestination<SubscriptionScreenArgs> {
    override val route = "subscription_screen" + "/{source}"
    override val style = DestinationStyle.Default
    override val baseRoute = "subscription_screen"
    fun buildRoute(source: ImageFile): Direction {
        // Encoded with sourceNavType, the type SourceArgument sets and argsFrom decodes with, so route
        // and bundle agree on the format.
        val pathParams = encodeForRoute(sourceNavType.serializer.toRouteString(source))
        // The single encoded segment fills the {source} placeholder of route.
        val route = "$baseRoute/$pathParams"

        return RouteDirection(route)
    }

    /**
     * Lets callers pass an ImageFile directly, without wrapping it in SubscriptionScreenArgs
     * first.
     */
    operator fun invoke(source: ImageFile): Direction = buildRoute(source)

    override fun invoke(navArgs: SubscriptionScreenArgs): Direction = buildRoute(navArgs.source)

    /**
     * The builder is the SourceArgument object rather than a lambda; the argument gets the same
     * sourceNavType that buildRoute and argsFrom use.
     */
    override val arguments: List<NamedNavArgument> = listOf(navArgument(
        name = "source",
        builder = SubscriptionScreenDestination.SourceArgument
    ))

    @Composable
    override fun DestinationScope<SubscriptionScreenArgs>.Content() {
        SubscriptionScreen(
            navigator = resultBackNavigator<SubscriptionResult>(),
            model = activityViewModel(),
        )
    }

    override fun argsFrom(savedStateHandle: SavedStateHandle) = argsFromSavedState(savedStateHandle)

    /**
     * Throws RuntimeException when the bundle is null or holds no source value.
     */
    override fun argsFrom(bundle: Bundle?) = SubscriptionScreenArgs(
        source = bundle?.let { sourceNavType.get(it, "source") }
        ?: throw RuntimeException("'source' argument is mandatory, but was not present!")
    )

    object SourceArgument : Function1<NavArgumentBuilder, Unit> {
        override fun invoke(builder: NavArgumentBuilder) {
            builder.type = sourceNavType
        }
    }
}
