/*
 * Lists the actions the home screen sends: taps on motions and banners, banner placements named by
 * a type string, review and update results, and stateless signals such as Open or Reload. Each
 * class that carries values writes its own equals, hashCode and toString over those values, so two
 * actions built from equal arguments compare equal and print their fields. Each object is a single
 * instance, equal only to itself. The companion's screen-facing names return these same actions,
 * so code that handles Open or Reload also handles ScreenShown or SubscriptionClosed.
 */
package home

import android.net.Uri
import androidx.activity.result.ActivityResult
import app.update.UpdateStatus
import mvi.UiAction
import revive.app.feature.home.domain.model.FeedCollectionItem

sealed interface HomeAction : UiAction {

    /**
     * A tap on play for one motion; equality rests on the motion's own equals.
     */
    class PlayClicked(val motion: FeedCollectionItem.Motion) : HomeAction {

        override fun toString(): String {
            return "PlayClicked(motion=$motion)"
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PlayClicked) return false
            if (motion != other.motion) return false
            return true
        }

        override fun hashCode(): Int {
            return motion.hashCode()
        }
    }

    /**
     * Asks to flip the favourite mark of one motion; as with PlayClicked, two of these for equal
     * motions are equal.
     */
    class ToggleFavourite(val motion: FeedCollectionItem.Motion) : HomeAction {

        override fun toString(): String {
            return "ToggleFavourite(motion=$motion)"
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ToggleFavourite) return false
            if (motion != other.motion) return false
            return true
        }

        override fun hashCode(): Int {
            return motion.hashCode()
        }
    }

    /**
     * Banner placements that each carry a type string defaulting to a fixed key; equality checks
     * the class first and then type, so a MainBannerPlacement and a FeedBannerPlacement are never
     * equal even when given the same type string, while two default instances of one class are
     * equal.
     */
    sealed interface PlacementType : HomeAction {

        val type: String

        class MainBannerPlacement(
            override val type: String = "banner_main"
        ) : PlacementType {

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is MainBannerPlacement) return false
                if (type != other.type) return false
                return true
            }

            override fun hashCode(): Int {
                return type.hashCode()
            }

            /**
             * Prints the short name Main rather than the class name; FeedBannerPlacement and
             * QuaroliaButtonPlacement do the same with Feed and QuaroliaButton.
             */
            override fun toString(): String {
                return "Main(type=$type)"
            }
        }

        class FeedBannerPlacement(
            override val type: String = "banner_feed"
        ) : PlacementType {

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is FeedBannerPlacement) return false
                if (type != other.type) return false
                return true
            }

            override fun hashCode(): Int {
                return type.hashCode()
            }

            override fun toString(): String {
                return "Feed(type=$type)"
            }
        }

        class QuaroliaButtonPlacement(
            override val type: String = "voiceover_button"
        ) : PlacementType {

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is QuaroliaButtonPlacement) return false
                if (type != other.type) return false
                return true
            }

            override fun hashCode(): Int {
                return type.hashCode()
            }

            override fun toString(): String {
                return "QuaroliaButton(type=$type)"
            }
        }
    }

    class ContentBannerClicked(val deeplinkUri: Uri?) : HomeAction {

        override fun toString(): String {
            return "ContentBannerClicked(deeplinkUri=$deeplinkUri)"
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ContentBannerClicked) return false
            if (deeplinkUri != other.deeplinkUri) return false
            return true
        }

        override fun hashCode(): Int {
            // A null deeplink hashes to 0, and two clicks with null deeplinks are equal.
            return deeplinkUri?.hashCode() ?: 0
        }
    }

    class SubscribeOnNewContent(
        val title: String,
        val buttonText: String,
        val imageUrl: String?,
    ) : HomeAction {

        /**
         * Folds the three fields in declaration order with the 31 multiplier, a null imageUrl
         * counting as 0, matching the fields equals compares.
         */
        override fun hashCode(): Int {
            var result = title.hashCode()
            result = 31 * result + buttonText.hashCode()
            result = 31 * result + (imageUrl?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "SubscribeOnNewContent(title=$title, buttonText=$buttonText, imageUrl=$imageUrl)"
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SubscribeOnNewContent) return false
            if (title != other.title) return false
            if (buttonText != other.buttonText) return false
            if (imageUrl != other.imageUrl) return false
            return true
        }
    }

    class SubmitReview(
        val rate: Int,
        val review: String?,
    ) : HomeAction {

        override fun toString(): String {
            return "SubmitReview(rate=$rate, review=$review)"
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SubmitReview) return false
            if (rate != other.rate) return false
            if (review != other.review) return false
            return true
        }

        /**
         * Starts from the rating itself; for example rate 5 with no review gives 5 * 31 + 0 = 155.
         */
        override fun hashCode(): Int {
            var result = rate
            result = 31 * result + (review?.hashCode() ?: 0)
            return result
        }
    }

    /**
     * Carries the installer of an update; two of these are equal when their requests compare
     * equal.
     */
    class CompleteUpdate(val request: UpdateStatus.UpdateInstaller) : HomeAction {

        override fun toString(): String {
            return "CompleteUpdate(request=$request)"
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is CompleteUpdate) return false
            if (request != other.request) return false
            return true
        }

        override fun hashCode(): Int {
            return request.hashCode()
        }
    }

    class OnUpdateResultReceived(val activityResult: ActivityResult) : HomeAction {

        override fun toString(): String {
            return "OnUpdateResultReceived(activityResult=$activityResult)"
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is OnUpdateResultReceived) return false
            if (activityResult != other.activityResult) return false
            return true
        }

        override fun hashCode(): Int {
            return activityResult.hashCode()
        }
    }

    /**
     * The stateless actions are objects, so each has one instance, compares equal only to itself
     * and can be matched with is or ==.
     */
    object Open : HomeAction

    object Close : HomeAction

    object Reload : HomeAction

    object Confirm : HomeAction

    object Skip : HomeAction

    object Share : HomeAction

    object Dismissed : HomeAction

    /** The screen's names for the actions above. */
    companion object {
        /** The screen is drawn: the rate popup may follow. */
        val ScreenShown: HomeAction get() = Open

        /** Back from the paywall: the subscription state is read again. */
        val SubscriptionClosed: HomeAction get() = Reload

        /**
         * Wraps the update flow's ActivityResult in a new OnUpdateResultReceived on every call.
         */
        fun UpdateFlowResult(activityResult: ActivityResult): HomeAction = OnUpdateResultReceived(activityResult)

        /**
         * Wraps the rating and optional review text in a SubmitReview; the rating is passed on as
         * is, with no range check here.
         */
        fun Rate(rate: Int, review: String?): HomeAction = SubmitReview(rate, review)
    }
}
