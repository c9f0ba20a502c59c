package app.navigation

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import app.quarolia.ui.QuaroliaScreen
import revive.app.feature.preview.presentation.model.ProcessingResult
import revive.app.feature.subscription.presentation.SubscriptionResult
import app.preview.navigation.QuaroliaScreenNavArgs
import app.navargs.QuaroliaRoutes
import styles.DefaultStyle

object QuaroliaScreenDestination : DestinationSpec<QuaroliaScreenNavArgs> {
    /**
     * The "processingResult" placeholder must stay in step with the name in b() and the key in
     * h().
     */
    override fun a() = "quarolia_screen/{processingResult}"
    override val style = DefaultStyle
    override fun j() = "quarolia_screen"
    override fun b(): List<NamedNavArgument> = listOf(navArgument(
        name = "processingResult",
        builder = { type = QuaroliaRoutes.processingResultNavType }
    ))

    @Composable
    override fun dh.a_2<QuaroliaScreenNavArgs>.e() {
        QuaroliaScreen(
            navigator = this.b(),
            subscriptionResultRecipient = ag.c_2.T(
                this.a(),
                SubscriptionScreenDestination::class.java,
                SubscriptionResult::class.java
            ),
        )
    }

    override fun g() {}

    /**
     * Decoded with processingResultNavType, the type b() declares. A null result throws instead of
     * opening the screen without it.
     */
    override fun h(bundle: Bundle?) = QuaroliaScreenNavArgs(
        processingResult = QuaroliaRoutes.processingResultNavType.e(bundle, "processingResult") as ProcessingResult?
        ?: throw RuntimeException("'processingResult' argument is mandatory, but was not present!")
    )
}
