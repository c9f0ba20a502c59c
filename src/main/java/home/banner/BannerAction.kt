package home.banner

import android.net.Uri

/**
 * User actions raised from a banner. Content's deeplink may be null.
 */
sealed interface BannerAction {
    object DismissAction : BannerAction

    object RetryAction : BannerAction

    data class Content(val deeplinkUri: Uri?) : BannerAction

    data class Subscribe(
        val title: String,
        val buttonText: String,
        val imageUrl: String?,
    ) : BannerAction

    object ViewAllAction : BannerAction

    /** A timer banner's countdown reached zero. */
    object TimerFinish : BannerAction

    /** A list banner card in the feed. */
    object FeedBanner : BannerAction
}
