/*
 * Turns incoming deep links into DisplayItem actions and builds shareable motion links through
 * AppsFlyer. handleDeeplink uses a revive.app link directly, or else suspends until
 * DeeplinkResultListener resumes it with AppsFlyer's result. It then parses the host and last path
 * segment and sends the action into deeplinkChannel, which deeplinkFlow exposes.
 * generateMotionLink suspends on a continuation that is handed to the link-generation listener.
 */
package app.deeplink

import android.content.Context
import android.net.Uri
import app.display.DisplayItem
import app.billing.BillingSetupListener
import stubs.appsflyer.UnifiedDeepLinks as AppsFlyerLib
import com.appsflyer.share.ShareInviteHelper
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.suspendCancellableCoroutine
import logging.AppLog
import revive.app.feature.analytics.ReviveAnalytics
import revive.app.feature.home.domain.model.FeedCollectionItem

internal class AppsflyerDeeplinkManager(
    internal val context: Context,
    internal val analytics: ReviveAnalytics,
) : DeeplinkManager {
    /**
     * Returns true only when an action was parsed and sent; a wrong scheme, unknown host or
     * non-numeric category id gives false.
     */
    override suspend fun handleDeeplink(deeplink: Uri?): Boolean {
        // Without an app link of our own, wait for the one AppsFlyer delivers
        val uri = if (deeplink != null && deeplink.scheme == "revive.app") {
            deeplink
        } else {
            // The continuation is handed to the AppsFlyer listener; a null or non-revive.app
            // result ends the call with false.
            suspendCancellableCoroutine<Uri?> { continuation ->
                AppsFlyerLib.getInstance().subscribeForDeepLink(DeeplinkResultListener(this, continuation))
            }?.takeIf { it.scheme == "revive.app" } ?: return false
        }
        val action = when (uri.host) {
            "category" -> {
                uri.path?.substringAfterLast('/')
                    .also { AppLog.i("category uri host, id: $it") }
                    .let { requireNotNull(it) { "collection id is not found" } }
                    .let {
                        try { it.toLong() }
                        catch(e: NumberFormatException) { null }
                    }
                    ?.let { DisplayItem.DisplayCategory(it) }
            }
            "motion" -> {
                uri.path?.substringAfterLast('/')
                    .also { AppLog.i("motion uri host, id: $it") }
                    .let { requireNotNull(it) { "motion id is not found" } }
                    .let {
                        // A numeric segment becomes the id and anything else becomes the videoId:
                        // motion/17 gives id=17 with videoId=null, and motion/abc gives id=null
                        // with videoId=abc.
                        try { it.toLong() to null }
                        catch(e: NumberFormatException) { null to it }
                    }
                    .let { DisplayItem.DisplayMotion(videoId = it.second, id = it.first) }
            }
            else -> {
                AppLog.d("unknown uri host, can't parse deeplink")
                null
            }
        }
        if (action != null) {
            // send suspends while the buffer is full, so this call waits until a collector drains
            // it.
            deeplinkChannel.send(action)
            AppLog.i("action sent: $action")
            return true
        }
        return false
    }

    override suspend fun generateMotionLink(motion: FeedCollectionItem.Motion): Any? =
        suspendCancellableCoroutine { continuation ->
            // Motions without a video id are linked by their numeric id
            val internalDeeplink = "revive.app://motion/${motion.videoId.ifEmpty { motion.legacyId }}"
            val listener = BillingSetupListener(continuation)
            val themes = motion.subtitle
            val video = motion.title
            val imagePreviewSrc = motion.previewUrl
            AppLog.i("creating deeplink generator with internal deeplink: $internalDeeplink")
            // All parameters are set on the generator before generateLink starts, and the listener
            // it receives holds this call's continuation.
            ShareInviteHelper.generateInviteUrl(context).apply {
                addParameter("deep_link_value", internalDeeplink)
                addParameter("af_og_image", imagePreviewSrc)
                addParameter("af_og_title", " ")
                addParameter("af_og_description", "$themes - $video")
                generateLink(context, listener)
            }
        }

    /**
     * receiveAsFlow hands each item to only one collector, so several collectors split the actions
     * instead of each seeing all of them.
     */
    internal val deeplinkChannel = Channel<DisplayItem>(Channel.BUFFERED)
    override fun deeplinkFlow(): Flow<DisplayItem> = deeplinkChannel.receiveAsFlow()
}
