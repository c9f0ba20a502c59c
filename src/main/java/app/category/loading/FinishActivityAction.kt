package app.category.loading

import android.content.Context
import navigation.AppNavigator
import util.findActivity

/* Goes back, or closes the activity when there is nothing left to go back to. */
class FinishActivityAction(
    private val controller: AppNavigator,
    private val context: Context
) : () -> Unit {

    override fun invoke() {
        val controller = controller
        val activity = findActivity(context)
        // Finishes only when nothing can be popped; otherwise it goes back.
        if (!controller.canPop()) {
            // findActivity may return null, and then nothing is finished.
            if (activity != null) {
                activity.finish()
            }
        } else controller.navigateUp()
    }
}
