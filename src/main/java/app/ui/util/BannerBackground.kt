package app.ui.util

import android.net.Uri

/** What a banner is drawn on: the app's default artwork or a remote image. */
sealed interface BannerBackground {

    class Default : BannerBackground {
        override fun equals(other: Any?) = other is Default

        override fun hashCode() = 0

        override fun toString() = "Default"
    }

    data class Image(val uri: Uri) : BannerBackground
}
