/*
 * Defines the destination that shows QuaroliaContentScreen, with a navigator and a recipient for
 * Uri results sent back from CameraDestination.
 */
package app.navigation

import android.net.Uri
import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import app.settings.state.QuaroliaContentScreen
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.scope.resultRecipient
import com.ramcosta.composedestinations.spec.DirectionDestinationSpec
import styles.DefaultStyle

/**
 * Takes no arguments, because arguments is empty and argsFrom returns Unit. The route is a fixed
 * string.
 */
object QuaroliaContentScreenDestination : TypedDestination<Unit>, DirectionDestinationSpec {
    override val route = "quarolia_content_screen"
    override val style = DefaultStyle
    override val baseRoute = "quarolia_content_screen"
    override val arguments: List<NamedNavArgument> = listOf()

    @Composable
    override fun DestinationScope<Unit>.Content() {
        // The recipient's types name CameraDestination as the sender and Uri as the result, unlike
        // the SubscriptionResult recipients of the other screens here.
        QuaroliaContentScreen(
            navigator = destinationsNavigator,
            cameraResultRecipient = resultRecipient<CameraDestination, Uri>(),
        )
    }

    /**
     * Any bundle, null included, yields Unit.
     */
    override fun argsFrom(bundle: Bundle?) = Unit
}
