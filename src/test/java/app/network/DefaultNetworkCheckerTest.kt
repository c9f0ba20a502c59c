/*
 * Checks DefaultNetworkChecker against Robolectric's ConnectivityManager shadow. Two networks are
 * reported available and one is then lost, and observeConnection must still report connected.
 */
package app.network

import android.app.Application
import android.net.ConnectivityManager
import androidx.test.core.app.ApplicationProvider
import app.lifecycle.AppLifecycle
import concurrency.ApplicationScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork

@RunWith(RobolectricTestRunner::class)
class DefaultNetworkCheckerTest {
    /**
     * Cancelled after each test so the checker's work does not outlive it.
     */
    private val scope = ApplicationScope(SupervisorJob() + Dispatchers.Unconfined)

    @After
    fun cancel() = scope.cancel()

    // With Wi-Fi and cellular both up, losing one leaves the app online.
    @Test
    fun losingOneOfTwoNetworksKeepsTheConnection() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        val checker = DefaultNetworkChecker(context, scope, AppLifecycle())
        // The checker registers its network callback when built; single fails if there is none or
        // more than one.
        val callback = shadowOf(context.getSystemService(ConnectivityManager::class.java)).networkCallbacks.single()
        // Distinct ids keep the two networks apart, so losing id 1 still leaves id 2 available.
        val wifi = ShadowNetwork.newInstance(1)
        callback.onAvailable(wifi)
        callback.onAvailable(ShadowNetwork.newInstance(2))
        callback.onLost(wifi)
        // value reads the current connection state right after the callbacks have run.
        assertTrue(checker.observeConnection().value)
    }
}
