package revive.app

import android.Manifest
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import org.robolectric.Shadows
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * The app as Robolectric (its host here) starts it, by Robolectric's Test<Application> naming. Under
 * the start command (the Launcher) the permissions that a device grants at install time (the
 * manifest's normal ones) are granted first, as the billing client checks INTERNET when it is
 * configured; and the device's networks have internet, as a connected phone's do (Robolectric's
 * lack the capability, so the image loader, which checks it, would read only its cache). The tests
 * leave both as they are: a configured billing client posts its connection to the main looper, which
 * the next test's start would run against a torn-down app.
 */
class TestReviveApplication : ReviveApplication() {
    override fun onCreate() {
        if (System.getProperty("launch") != null) {
            Shadows.shadowOf(this).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE)
            val connectivity = getSystemService(ConnectivityManager::class.java)!!
            for (network in connectivity.allNetworks) {
                val capabilities = connectivity.getNetworkCapabilities(network) ?: ShadowNetworkCapabilities.newInstance()
                Shadows.shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                Shadows.shadowOf(connectivity).setNetworkCapabilities(network, capabilities)
            }
        }
        super.onCreate()
    }
}
