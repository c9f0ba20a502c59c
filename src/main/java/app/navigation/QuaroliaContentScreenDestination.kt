package app.navigation

import android.net.Uri
import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import app.settings.state.QuaroliaContentScreen
import styles.DefaultStyle

/**
 * Takes no arguments, because b() is empty and h() returns Unit. The route is therefore a fixed
 * string.
 */
object QuaroliaContentScreenDestination : DestinationSpec<Unit>, eh.a_2, eh.c_2 {
    override fun a() = "quarolia_content_screen"
    override val style = DefaultStyle
    override fun j() = "quarolia_content_screen"
    override fun b(): List<NamedNavArgument> = listOf()

    @Composable
    override fun dh.a_2<Unit>.e() {
        QuaroliaContentScreen(
            navigator = this.b(),
            cameraNavResultRecipient = ag.c_2.T(this.a(), CameraDestination::class.java, Uri::class.java),
        )
    }

    override fun g() {}

    override fun h(bundle: Bundle?) = Unit
}
