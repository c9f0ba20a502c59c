/*
 * Models the banner variants as a sealed hierarchy, so a when over QuaroliaBanner is exhaustive.
 * Text is held as UiText rather than String. Only the QuaroliaBannerContent subtypes share a
 * title, subtitle, background URL and button text; the timer and new-content banners carry their
 * own fields. The Content object offers named factories for the two content subtypes.
 */
package home.banner

import android.net.Uri
import app.ui.util.BannerBackground
import java.time.Instant
import image.ImageAsset
import text.UiText

sealed interface QuaroliaBanner {
    /**
     * Lets code read the shared text fields without knowing which of the two subtypes it holds.
     */
    sealed interface QuaroliaBannerContent : QuaroliaBanner {
        val title: UiText
        val subtitle: UiText?
        val backgroundUrl: String?
        val buttonText:  UiText

        data class Content(
            val deeplinkUri: Uri?,
            override val title: UiText,
            override val subtitle: UiText?,
            override val backgroundUrl: String?,
            override val buttonText: UiText,
        ) : QuaroliaBannerContent

        data class Quarolia(
            override val title: UiText,
            override val subtitle: UiText?,
            override val backgroundUrl: String?,
            override val buttonText: UiText,
        ) : QuaroliaBannerContent
    }

    /**
     * This type sits outside QuaroliaBannerContent and uses an ImageAsset instead of a background
     * URL.
     */
    data class ContentTimer(
        val title: UiText,
        val subtitle: UiText? = null,
        val buttonText: UiText,
        val backgroundImage: ImageAsset,
        val secondsInFuture: Long,
        val isSubscribed: Boolean,
    ) : QuaroliaBanner

    /** The new-content banner; [isSubscribed] tells whether its notification is on. */
    data class NewContent(
        val title: UiText,
        val buttonText: UiText,
        val background: BannerBackground,
        val shownAt: Instant,
        val isSubscribed: Boolean,
    ) : QuaroliaBanner

    /** The config banners: a plain one and one that opens a link. */
    object Content {
        /**
         * Builds the Quarolia subtype, which has no deeplink; this object is not the
         * QuaroliaBannerContent.Content type.
         */
        fun Plain(title: UiText, subtitle: UiText?, backgroundUrl: String?, buttonText: UiText) =
            QuaroliaBannerContent.Quarolia(title, subtitle, backgroundUrl, buttonText)

        /**
         * Builds the Content subtype; link may be null.
         */
        fun WithLink(link: Uri?, title: UiText, subtitle: UiText?, backgroundUrl: String?, buttonText: UiText) =
            QuaroliaBannerContent.Content(link, title, subtitle, backgroundUrl, buttonText)
    }
}
