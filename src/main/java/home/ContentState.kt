/*
 * Models what the home screen can show: a loaded feed, an empty feed, loading, or an error. Each
 * state also carries the subscribe button text and the pro flag, so any of them can draw that
 * button. Only DisplayContent is a data class. The other three hand-write equals, hashCode and
 * toString over their constructor values, so states built from the same values compare equal.
 */
package home

import home.banner.BannerItem
import home.banner.QuaroliaBanner
import collection.CollectionUiModel
import mvi.UiState
import revive.app.feature.home.domain.model.FeedCollectionItem

/**
 * Every state exposes subscribeButtonText and isProUser, so code can read them without checking
 * which state it holds.
 */
sealed interface ContentState : UiState {

    val subscribeButtonText: String?

    val isProUser: Boolean

    /**
     * The loaded feed, with items holding the BannerItem rows; as a data class it gets equals,
     * hashCode and copy, so one field can be changed with copy while the rest carry over.
     */
    data class DisplayContent(
        val items: List<BannerItem>,
        override val subscribeButtonText: String?,
        override val isProUser: Boolean,
        val hasQuaroliaButton: Boolean,
        val banners: List<QuaroliaBanner>,
        val currentlyPlayingItem: FeedCollectionItem.Motion?,
    ) : ContentState {

        /** The feed as loaded: one row per collection, the subscription state still unknown. */
        constructor(collections: List<CollectionUiModel>, banners: List<QuaroliaBanner>) :
            this(collections.map(BannerItem::Collection), null, false, false, banners, null)

        /**
         * Picks the Collection rows out of items in their order and returns each row's category;
         * rows of any other BannerItem type are left out, so three rows where only the first and
         * third are Collection rows give those two categories in order.
         */
        val collections: List<CollectionUiModel>
            get() = items.filterIsInstance<BannerItem.Collection>().map { it.category }
    }

    class DisplayEmptyContent(
        override val subscribeButtonText: String?,
        override val isProUser: Boolean,
    ) : ContentState {

        override fun toString(): String {
            return "DisplayEmptyContent(" +
                    "subscribeButtonText=$subscribeButtonText, " +
                    "isProUser=$isProUser" +
                    ")"
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is DisplayEmptyContent) return false
            if (subscribeButtonText != other.subscribeButtonText) return false
            if (isProUser != other.isProUser) return false
            return true
        }

        /**
         * Combines the nullable text, counted as 0 when null, with the flag as 1 or 0 using the 31
         * multiplier; for example null text and isProUser true give 0 * 31 + 1 = 1.
         */
        override fun hashCode(): Int {
            var result = subscribeButtonText?.hashCode() ?: 0
            result = 31 * result + (if (isProUser) 1 else 0)
            return result
        }
    }

    class LoadingState(
        override val subscribeButtonText: String?,
        override val isProUser: Boolean,
    ) : ContentState {

        /**
         * Prints under the name Loading rather than the class name LoadingState.
         */
        override fun toString(): String {
            return "Loading(" +
                    "subscribeButtonText=$subscribeButtonText, " +
                    "isProUser=$isProUser" +
                    ")"
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is LoadingState) return false
            if (subscribeButtonText != other.subscribeButtonText) return false
            if (isProUser != other.isProUser) return false
            return true
        }

        override fun hashCode(): Int {
            var result = subscribeButtonText?.hashCode() ?: 0
            result = 31 * result + (if (isProUser) 1 else 0)
            return result
        }
    }

    class ErrorState(
        val message: String,
        override val subscribeButtonText: String?,
        val exception: Throwable?,
        override val isProUser: Boolean,
    ) : ContentState {

        override fun toString(): String {
            return "Error(" +
                    "message=$message, " +
                    "exception=$exception, " +
                    "subscribeButtonText=$subscribeButtonText, " +
                    "isProUser=$isProUser" +
                    ")"
        }

        /**
         * All four values must match; the exception is compared with its own equals, which for
         * Throwable is identity unless its class overrides it, so two errors with equal messages
         * but separate exception objects are not equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ErrorState) return false
            if (message != other.message) return false
            if (exception != other.exception) return false
            if (subscribeButtonText != other.subscribeButtonText) return false
            if (isProUser != other.isProUser) return false
            return true
        }

        override fun hashCode(): Int {
            var result = message.hashCode()
            result = 31 * result + (exception?.hashCode() ?: 0)
            result = 31 * result + (subscribeButtonText?.hashCode() ?: 0)
            result = 31 * result + (if (isProUser) 1 else 0)
            return result
        }
    }
}
