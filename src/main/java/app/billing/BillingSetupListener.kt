/*
 * Bridges Play Billing connection callbacks and AppsFlyer one-link callbacks into the single
 * suspended coroutine whose continuation it is given. Billing callbacks resume it with a Boolean
 * telling whether setup succeeded. The link callbacks either resume it with the generated link
 * string or throw the reported error into the waiting coroutine.
 */
package app.billing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.appsflyer.CreateOneLinkHttpTask
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import timber.log.Timber

class BillingSetupListener(
    private val continuation: CancellableContinuation<Any?>
) : CreateOneLinkHttpTask.ResponseListener, BillingClientStateListener {

    override fun onBillingServiceDisconnected() {
        // A continuation can be resumed only once. The isActive check skips resuming when it was
        // already resumed or cancelled, for example when a disconnect arrives after setup has
        // finished.
        if (continuation.isActive) {
            continuation.resume(false)
        }
    }

    override fun onBillingSetupFinished(result: BillingResult) {
        if (result.responseCode == BillingClient.BillingResponseCode.OK) {
            if (continuation.isActive) {
                continuation.resume(true)
            }
        } else {
            Timber.tag("billing").e(
                "Setup finished not ok. Response: %s %s",
                result.responseCode.declinedCodeToName(),
                result.debugMessage
            )
            if (continuation.isActive) {
                continuation.resume(false)
            }
        }
    }

    override fun onResponse(responseData: String?) {
        Timber.d("deeplink generated: $responseData")
        continuation.resumeSafely(responseData ?: "")
    }

    override fun onResponseError(errorMessage: String?) {
        Timber.d("deeplink generate error: $errorMessage")
        continuation.resumeWithException(Exception(errorMessage))
    }
}
