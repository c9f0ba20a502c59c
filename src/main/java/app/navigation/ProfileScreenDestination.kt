package app.navigation

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.DestinationStyle
import com.ramcosta.composedestinations.spec.DirectionDestinationSpec
import profile.screen.ProfileScreen

/**
 * The profile: its saved clips and favourites pages and the settings button. No arguments, so the
 * route equals the base name and the object itself serves as a Direction.
 */
object ProfileScreenDestination : TypedDestination<Unit>, DirectionDestinationSpec {
    override val baseRoute = "profile_screen"
    override val route = "profile_screen"
    override val arguments: List<NamedNavArgument> get() = listOf()
    override val style: DestinationStyle get() = DestinationStyle.Default

    @Composable
    override fun DestinationScope<Unit>.Content() {
        ProfileScreen(destinationsNavigator)
    }

    override fun argsFrom(bundle: Bundle?) = Unit
}
