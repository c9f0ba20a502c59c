package network

import kotlinx.coroutines.flow.StateFlow

/** Tells whether the device is online. */
interface NetworkChecker {

    /** True while a network with internet access is up. */
    fun observeConnection(): StateFlow<Boolean>

    /** Throws [NoInternetException] when the device is offline. */
    fun check()
}
