/*
 * Defines the argument-free settings destination, which shows SettingsScreen with a navigator and
 * a recipient for SubscriptionResult values returned by the subscription destination.
 */
package app.navigation

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import app.settings.SettingsScreen
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.scope.resultRecipient
import com.ramcosta.composedestinations.spec.DestinationStyle
import com.ramcosta.composedestinations.spec.DirectionDestinationSpec
import revive.app.feature.subscription.presentation.SubscriptionResult

/**
 * No arguments, so the route equals the base name, the object itself serves as a Direction, and
 * argsFrom ignores the bundle.
 */
object SettingsScreenDestination : TypedDestination<Unit>, DirectionDestinationSpec {
    override val baseRoute = "settings_screen"
    override val route = "settings_screen"
    /**
     * arguments and style are getters, so each read evaluates them again instead of returning a
     * stored value; each read gives an empty list and the default style.
     */
    override val arguments: List<NamedNavArgument> get() = listOf()
    override val style: DestinationStyle get() = DestinationStyle.Default

    @Composable
    override fun DestinationScope<Unit>.Content() {
        SettingsScreen(
            navigator = destinationsNavigator,
            subscriptionResultRecipient = resultRecipient<SubscriptionScreenDestination, SubscriptionResult>(),
        )
    }

    override fun argsFrom(bundle: Bundle?) = Unit
}
