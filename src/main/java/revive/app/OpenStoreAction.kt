package revive.app

import android.content.ActivityNotFoundException
import b1.j5_2

class OpenStoreAction(
    val activity: BreakdownActivity
) : Function0<Unit> {
    override fun invoke() {
        // A missing store app is reported through be.e_2 rather than crashing; the tap is logged
        // and the activity finished either way.
        try {
            j5_2.Z(activity)
        } catch (exception: ActivityNotFoundException) {
            be.e_2.a().b(exception)
        }
        activity.analytics.logErrorPopupTapped(true)
        activity.finish()
    }
}
