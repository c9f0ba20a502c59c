/*
 * Tracks whether the device has internet access and publishes it as a StateFlow. The value starts
 * from a direct query of the active network. It then follows a ConnectivityManager callback for
 * Wi-Fi or cellular networks with the internet capability, and is queried again whenever the app
 * lifecycle reports FOREGROUND. check() runs the same query on demand and throws when offline.
 */
package app.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import network.NetworkChecker
import concurrency.ApplicationScope
import app.lifecycle.AppLifecycle
import app.lifecycle.AppState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import timber.log.Timber
import network.NoInternetException

internal class DefaultNetworkChecker(
    private val context: Context,
    private val applicationScope: ApplicationScope,
    applicationLifecycle: AppLifecycle,
) : NetworkChecker {

    /**
     * Declared above init so it already exists when the callback and lifecycle collector
     * registered there write to it.
     */
    private val connectivityState = MutableStateFlow(isConnected())
    override fun observeConnection(): StateFlow<Boolean> = connectivityState.asStateFlow()

    init {
        val builder = NetworkRequest.Builder()
        builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
        val networkRequest = builder.build()
        val cm = context.getSystemService(ConnectivityManager::class.java) as ConnectivityManager

        cm.registerNetworkCallback(
            networkRequest,
            object : ConnectivityManager.NetworkCallback() {
                // Networks this callback has reported available and not yet lost, so losing one of
                // several does not report offline.
                private val availableNetworks = mutableSetOf<Network>()

                override fun onAvailable(network: Network) {
                    super.onAvailable(network)
                    availableNetworks.add(network)
                    Timber.d("onAvailable")
                    applicationScope.launch {
                        connectivityState.emit(true)
                    }
                }

                override fun onLost(network: Network) {
                    super.onLost(network)
                    Timber.d("onLost")
                    availableNetworks.remove(network)
                    // Example: with Wi-Fi and cellular in the set, losing Wi-Fi leaves cellular
                    // and emits true; losing cellular next empties the set and emits false.
                    val stillConnected = availableNetworks.isNotEmpty()
                    applicationScope.launch {
                        connectivityState.emit(stillConnected)
                    }
                }
            }
        )

        // Re-check connectivity each time the app comes to the foreground
        applicationLifecycle
            .observeState()
            .filter { it == AppState.FOREGROUND }
            .onEach { connectivityState.value = isConnected() }
            .launchIn(applicationScope)
    }

    @Suppress("ThrowsCount")
    override fun check() {
        // Queries the system at call time rather than reading connectivityState.
        if (!isConnected()) {
            throw NoInternetException()
        }
    }

    private fun isConnected(): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = connectivityManager.activeNetworkInfo
        // No active network means offline; otherwise being connected, connecting or merely
        // available all count as online.
        return activeNetwork != null &&
            (activeNetwork.isConnectedOrConnecting || activeNetwork.isAvailable)
    }
}
