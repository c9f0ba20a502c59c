/*
 * Defines the home screen destination, whose route carries one Boolean, isFromOnboarding, as a
 * query parameter. invoke unwraps the nav args and hands the flag to buildRoute, navigation parses
 * the query value with the BoolType declared in arguments, and argsFrom(bundle) turns the bundle
 * back into HomeScreenNavArgs. Content shows HomeScreen and lets it receive SubscriptionResult
 * values from the subscription destination.
 */
package app.navigation

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavType
import androidx.navigation.navArgument
import app.home.screen.HomeScreen
import home.banner.HomeScreenNavArgs
import revive.app.feature.subscription.presentation.SubscriptionResult
import styles.DefaultStyle
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.scope.resultRecipient
import com.ramcosta.composedestinations.spec.Direction
import navigation.RouteDirection

object HomeScreenDestination : TypedDestination<HomeScreenNavArgs> {
    /**
     * The {isFromOnboarding} placeholder must match the name declared in arguments and the key
     * read in argsFrom, or the value never reaches the bundle.
     */
    override val route = "home_screen?isFromOnboarding={isFromOnboarding}"
    override val style = DefaultStyle
    override val baseRoute = "home_screen"
    /**
     * For true the result is home_screen?isFromOnboarding=true; pathParams is empty because the
     * flag travels only in the query.
     */
    fun buildRoute(
        isFromOnboarding: Boolean,
    ): Direction {
        val pathParams = ""
        val queryParams = "?isFromOnboarding=$isFromOnboarding"
        val route = "$baseRoute$pathParams$queryParams"
        return RouteDirection(route)
    }
    override fun invoke(navArgs: HomeScreenNavArgs): Direction = buildRoute(navArgs.isFromOnboarding)

    override fun argsFrom(savedStateHandle: SavedStateHandle) = argsFromSavedState(savedStateHandle)

    override val arguments: List<NamedNavArgument> = listOf(
        navArgument(
            name = "isFromOnboarding",
            builder = { type = NavType.BoolType }
        ),
    )

    @Composable
    override fun DestinationScope<HomeScreenNavArgs>.Content() {
        // The recipient is keyed to SubscriptionScreenDestination, whose Content sends
        // SubscriptionResult values back through a resultBackNavigator.
        HomeScreen(
            navigator = destinationsNavigator,
            resultRecipient = resultRecipient<SubscriptionScreenDestination, SubscriptionResult>(),
        )
    }

    /**
     * A null bundle or a missing key gives null and ends in RuntimeException; a stored value that
     * is not a Boolean fails the cast instead.
     */
    override fun argsFrom(bundle: Bundle?) = HomeScreenNavArgs(
        isFromOnboarding = bundle?.get("isFromOnboarding") as Boolean?
        ?: throw RuntimeException("'isFromOnboarding' argument is not mandatory and not nullable but was not present!"),
    )
}
