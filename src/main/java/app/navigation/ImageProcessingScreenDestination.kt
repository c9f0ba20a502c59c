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

object ImageProcessingScreenDestination : DestinationSpec<ImageProcessingScreenNavArgs> {
    /**
     * The single path placeholder is filled by buildRoute and read back in h() under the same
     * "arguments" key.
     */
    override fun a() = "image_processing_screen" + "/{arguments}"
    override val style = eh.b_2.b_3.a
    override fun j() = "image_processing_screen"
    fun buildRoute(arguments: ImageProcessingScreenArguments): eh.d_2 {
        // Encoded through argumentsNavType, the same type b() declares and h() decodes with.
        // Changing one without the others breaks the round trip.
        val pathParams = ah.a_2.b(ImageProcessingRoutes.argumentsNavType.l.b(arguments))
        val route = "${j()}/$pathParams"

        return a3.d_2.a(route)
    }

    override fun b(): List<NamedNavArgument> = listOf(navArgument(
        name = "arguments",
        builder = { type = ImageProcessingRoutes.argumentsNavType }
    ))

    @Composable
    override fun dh.a_2<ImageProcessingScreenNavArgs>.e() {
        ImageProcessingScreen(
            navigator = this.b(),
            subscriptionSettingsRecipient = ag.c_2.T(
                this.a(),
                SubscriptionScreenDestination::class.java,
                SubscriptionResult::class.java
            ),
        )
    }

    override fun g() {}

    /**
     * A null decoded value throws, so this screen never opens without its arguments.
     */
    override fun h(bundle: Bundle?) = ImageProcessingScreenNavArgs(
        arguments = ImageProcessingRoutes.argumentsNavType.e(bundle, "arguments") as ImageProcessingScreenArguments?
        ?: throw RuntimeException("'arguments' argument is mandatory, but was not present!")
    )
}
