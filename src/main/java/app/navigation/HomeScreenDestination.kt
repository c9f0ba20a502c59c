package app.navigation

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import app.home.screen.HomeScreen
import home.banner.HomeScreenNavArgs
import revive.app.feature.subscription.presentation.SubscriptionResult
import styles.DefaultStyle

object HomeScreenDestination : DestinationSpec<HomeScreenNavArgs> {
    /**
     * The {isFromOnboarding} placeholder must match the name declared in b() and the key read in
     * h(), or the value never reaches the bundle.
     */
    override fun a() = "home_screen?isFromOnboarding={isFromOnboarding}"
    override val style = DefaultStyle
    override fun j() = "home_screen"
    fun buildRoute(
        isFromOnboarding: Boolean,
    ): eh.d_2 {
        val pathParams = ""
        // Always written, so passing true yields "home_screen?isFromOnboarding=true"; the route
        // has no path segments.
        val queryParams = "?isFromOnboarding=$isFromOnboarding"
        val route = "${j()}$pathParams$queryParams"
        return a3.d_2.a(route)
    }
    override fun b(): List<NamedNavArgument> = listOf(
        navArgument(
            name = "isFromOnboarding",
            builder = { type = zg.a_2.l }
        ),
    )

    @Composable
    override fun dh.a_2<HomeScreenNavArgs>.e() {
        HomeScreen(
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
     * No default applies, so a bundle without the flag throws.
     */
    override fun h(bundle: Bundle?) = HomeScreenNavArgs(
        isFromOnboarding = zg.a_2.l.e(bundle, "isFromOnboarding") as Boolean?
        ?: throw RuntimeException("'isFromOnboarding' argument is not mandatory and not nullable but was not present!"),
    )
}
