/*
 * Callback for the close button that pops the navigator's back stack to
 * SimilarContentScreenDestination.
 */
package app.category.loading

import app.navigation.SimilarContentScreenDestination
import navigation.AppNavigator

class DismissAction(
    private val controller: AppNavigator
) : () -> Unit {

    override fun invoke() {
        controller.popBackStack(SimilarContentScreenDestination, true)
    }
}
