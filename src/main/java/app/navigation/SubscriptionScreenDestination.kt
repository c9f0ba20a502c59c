package app.navigation

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import app.subscription.billing.ImageFile
import app.subscription.billing.SubscriptionScreen
import app.subscription.billing.SubscriptionScreenArgs
import converters.DateConverter
import revive.app.feature.subscription.presentation.SubscriptionResult

object SubscriptionScreenDestination : DestinationSpec<SubscriptionScreenArgs> {
    override fun a() = "subscription_screen" + "/{source}"
    override val style = eh.b_2.b_3.a
    override fun j() = "subscription_screen"
    fun buildRoute(source: ImageFile): eh.d_2 {
        // Encoded with sourceNavType, the type SourceArgument sets and h() decodes with, so route
        // and bundle agree on the format.
        val pathParams = ah.a_2.b(DateConverter.sourceNavType.l.b(source))
        val route = "${j()}/$pathParams"

        return a3.d_2.a(route)
    }

    override fun b(): List<NamedNavArgument> = listOf(navArgument(
        name = "source",
        builder = SubscriptionScreenDestination.SourceArgument
    ))

    @Composable
    override fun dh.a_2<SubscriptionScreenArgs>.e() {
        SubscriptionScreen(
            subscriptionResultBackNavigator = ag.c_2.R(
                this.e(),
                SubscriptionResult::class.java,
                this.d(),
                this.a()
            ),
        )
    }

    override fun g() {}

    /**
     * A null decoded source throws, so every route to this screen must carry one.
     */
    override fun h(bundle: Bundle?) = SubscriptionScreenArgs(
        source = DateConverter.sourceNavType.e(bundle, "source") as ImageFile?
        ?: throw RuntimeException("'source' argument is mandatory, but was not present!")
    )

    object SourceArgument : Function1<NavArgumentBuilder, Unit> {
        override fun invoke(builder: NavArgumentBuilder) {
            builder.type = DateConverter.sourceNavType
        }
    }
}
