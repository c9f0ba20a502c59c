package net.seldevo

import connection.RouteDatabase
import http.Address
import http.Call
import http.EventListener
import http.HttpUrl
import http.Route
import util.immutableListOf
import util.toImmutableList
import java.net.InetSocketAddress
import java.net.Proxy

/**
 * Holds the proxies and routes available for connecting to an address.
 */
class RouteSelector(
    val address: Address,
    val routeDatabase: RouteDatabase,
    val call: Call,
    val eventListener: EventListener
) {
    /* State for negotiating the next proxy to use. */
    var proxies = emptyList<Proxy>()
    var nextProxyIndex = 0

    /* Socket addresses to try. */
    var inetSocketAddresses = emptyList<InetSocketAddress>()

    /**
     * Initializers run in declaration order, so reset() runs before postponedRoutes is assigned
     * and must not touch it.
     */
    init {
        reset(address.url)
    }

    /** Routes postponed for a later attempt. */
    val postponedRoutes = ArrayList<Route>()

    /**
     * True while an untried proxy remains or a postponed route is waiting. Postponed routes keep
     * this true after every proxy has been used.
     */
    operator fun hasNext(): Boolean {
        return hasMoreProxies() || postponedRoutes.isNotEmpty()
    }

    private fun reset(url: HttpUrl) {
        val proxy = address.proxy
        proxies = if (proxy != null) {
            // If the user specifies a proxy, try that and only that.
            listOf(proxy)
        } else {
            val uri = url.toUri()
            if (uri.host == null) {
                // Without a host the ProxySelector is not asked; connect directly.
                immutableListOf(Proxy.NO_PROXY)
            } else {
                // Use the ProxySelector's choices, or a direct connection if it has none.
                val proxiesOrNull = address.proxySelector.select(uri)
                // A null or empty selector result falls back to a direct connection, so proxies is
                // never empty after reset().
                if (!proxiesOrNull.isNullOrEmpty()) proxiesOrNull.toImmutableList() else immutableListOf(
                    Proxy.NO_PROXY
                )
            }
        }
        // Every reset restarts iteration at the first proxy of the new list.
        nextProxyIndex = 0
    }

    private fun hasMoreProxies(): Boolean = nextProxyIndex < proxies.size


    /** A list of routes and the index of the next one to try. */
    class PendingRoutes(routes: ArrayList<Route>) {
        val routes: List<Route> = routes
        var nextIndex = 0

        fun hasNext(): Boolean = nextIndex < routes.size
    }

}
