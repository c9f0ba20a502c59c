package revive.app

import android.Manifest
import org.robolectric.Shadows

/**
 * The app as Robolectric (its host here) starts it, by Robolectric's Test<Application> naming. Under
 * the start command (the Launcher) the permissions that a device grants at install time (the
 * manifest's normal ones) are granted first, as the billing client checks INTERNET when it is
 * configured. The tests leave them ungranted: a configured billing client posts its connection to
 * the main looper, which the next test's start would run against a torn-down app.
 */
class TestReviveApplication : ReviveApplication() {
    override fun onCreate() {
        if (System.getProperty("launch") != null) {
            Shadows.shadowOf(this).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE)
        }
        super.onCreate()
    }
}
