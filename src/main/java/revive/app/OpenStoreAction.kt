package revive.app

import android.content.ActivityNotFoundException
import com.google.firebase.crashlytics.FirebaseCrashlytics
import util.openStore

class OpenStoreAction(
    val activity: BreakdownActivity
) : Function0<Unit> {
    override fun invoke() {
        // A missing store app is reported to Crashlytics rather than crashing; the tap is logged
        // and the activity finished either way.
        try {
            activity.openStore()
        } catch (exception: ActivityNotFoundException) {
            FirebaseCrashlytics.getInstance().recordException(exception)
        }
        activity.analytics.logErrorPopupTapped(true)
        activity.finish()
    }
}
