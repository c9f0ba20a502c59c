package stubs.appsflyer

import com.appsflyer.deeplink.DeepLinkListener
import com.appsflyer.deeplink.DeepLinkResult

/**
 * Stand-in for AppsFlyer's deep-link service (the link a launch was attributed to), which can't be
 * reached from here: the real SDK (com.appsflyer.AppsFlyerLib) never calls its deep-link listeners
 * back without it. This one answers every subscriber at once with no link (status NOT_FOUND).
 */
object UnifiedDeepLinks {
    fun getInstance(): UnifiedDeepLinks = this

    fun subscribeForDeepLink(listener: DeepLinkListener) = listener.onDeepLinking(DeepLinkResult(null, null))
}
