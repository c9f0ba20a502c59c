/*
 * Turns a dismiss action into navigation to the subscription screen, built with ImageFile.Source
 * as its source; every other action is ignored.
 */
package animate.ui

import app.subscription.billing.ImageFile
import components.ComponentAction
import app.navigation.SubscriptionScreenDestination
import navigation.AppNavigator

internal class ActionHandler(
    private val navigator: AppNavigator,
) {
    fun handle(action: ComponentAction) {
        if (action != ComponentAction.Dismiss) return
        val route = SubscriptionScreenDestination.buildRoute(ImageFile.Source)
        navigator.navigate(route)
    }
}
