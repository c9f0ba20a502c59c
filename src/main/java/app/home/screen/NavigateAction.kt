/*
 * Click handler that navigates to the subscription screen, with its route built from
 * ImageFile.Home.
 */
package app.home.screen

import navigation.AppNavigator
import app.subscription.billing.ImageFile
import app.navigation.SubscriptionScreenDestination

internal class NavigateAction(private val navigator: AppNavigator) : () -> Unit {

    override fun invoke() {
        navigator.navigate(
            SubscriptionScreenDestination.buildRoute(ImageFile.Home)
        )
    }
}
