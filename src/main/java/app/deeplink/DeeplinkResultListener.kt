/*
 * Receives AppsFlyer's deep-link callback and passes the result to the continuation that
 * AppsflyerDeeplinkManager.handleDeeplink suspends on. Errors are logged and reported through the
 * manager's analytics.
 */
package app.deeplink

import android.net.Uri
import com.appsflyer.deeplink.DeepLinkListener
import com.appsflyer.deeplink.DeepLinkResult
import helpers.resumeContinuation
import kotlinx.coroutines.CancellableContinuation
import logging.AppLog

internal class DeeplinkResultListener(
    private val manager: AppsflyerDeeplinkManager,
    private val continuation: CancellableContinuation<Uri?>,
): DeepLinkListener {
    override fun onDeepLinking(deepLinkResult: DeepLinkResult) {
        val deepLinkValue: String?
        deepLinkValue = deepLinkResult.deepLink?.deepLinkValue
        var uri: Uri? = null
        // Only FOUND yields a Uri. NOT_FOUND and every other status leave it null, and statuses
        // other than those two are reported as general errors.
        when (deepLinkResult.status) {
            DeepLinkResult.Status.FOUND -> {
                uri = Uri.parse(deepLinkValue)
                AppLog.i("Deep link found, $uri")
            }
            DeepLinkResult.Status.NOT_FOUND,
            -> {
                AppLog.i("Deep link not found")
            }
            else -> {
                val deepLinkError = deepLinkResult.error
                AppLog.d("There was an error getting Deep link data: $deepLinkError")
                manager.analytics.logGeneralError(
                    RuntimeException("deeplink error: $deepLinkError")
                )
            }
        }
        // Reached for every status, so the waiting handleDeeplink call receives either the parsed
        // Uri or null.
        resumeContinuation(uri, continuation)
    }
}
