package network

import java.io.IOException

/** Thrown when work needs the network and the device is offline. */
class NoInternetException : IOException("No internet connection")
