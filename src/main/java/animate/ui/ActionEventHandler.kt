/*
 * Reacts to component actions: only Back opens the subscription screen, with ImageFile.Instance as
 * its entry point.
 */
package animate.ui

import app.navigation.AppNavigator
import app.navigation.SubscriptionScreenDestination
import app.subscription.billing.ImageFile
import app.ui.components.ComponentAction

public class ActionEventHandler(public val navigator: AppNavigator) : (ComponentAction) -> Unit {
    override fun invoke(action: ComponentAction) {
        // Every other action returns without navigating.
        if (action != ComponentAction.Back) return
        navigator.navigate(SubscriptionScreenDestination.buildRoute(entryPoint = ImageFile.Instance))
    }
}
