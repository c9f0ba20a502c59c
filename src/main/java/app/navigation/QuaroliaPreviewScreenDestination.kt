/*
 * Registers the voice-over intro as a route with no arguments. Its content hands the scope's
 * navigator to the intro screen, and implementing DirectionDestination lets the object itself be
 * navigated to.
 */
package app.navigation

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import app.quarolia.preview.QuaroliaPreviewScreen
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.DestinationStyle

/** The voice-over intro, opened from the home feed's voice-over banner; it takes no arguments. */
object QuaroliaPreviewScreenDestination : DirectionDestination {

    override val baseRoute: String = "quarolia_preview_screen"

    /**
     * Same string as baseRoute, because there are no argument segments to add.
     */
    override val route: String = "quarolia_preview_screen"

    override val arguments: List<NamedNavArgument>
        get() = emptyList()

    override val style: DestinationStyle
        get() = DestinationStyle.Default

    @Composable
    override fun DestinationScope<Unit>.Content() {
        QuaroliaPreviewScreen(navigator = destinationsNavigator)
    }

    /**
     * Any bundle, null included, yields Unit.
     */
    override fun argsFrom(bundle: Bundle?): Unit = Unit
}
