package app.navigation

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import app.settings.SettingsScreen
import revive.app.feature.subscription.presentation.SubscriptionResult
import styles.DefaultStyle

/**
 * No arguments, because b() is empty and h() returns Unit. The route string equals the base name
 * from j().
 */
object SettingsScreenDestination : DestinationSpec<Unit>, eh.a_2, eh.c_2 {
    override fun a() = "settings_screen"
    override val style = DefaultStyle
    override fun j() = "settings_screen"
    override fun b(): List<NamedNavArgument> = listOf()

    @Composable
    override fun dh.a_2<Unit>.e() {
        SettingsScreen(
            navigator = this.b(),
            subscriptionResultRecipient = ag.c_2.T(
                this.a(),
                SubscriptionScreenDestination::class.java,
                SubscriptionResult::class.java
            ),
        )
    }

    override fun g() {}

    override fun h(bundle: Bundle?) = Unit
}
