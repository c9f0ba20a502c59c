/*
 * Lists the one-shot events the home screen raises for navigation, dialogs and the in-app update
 * flow, all typed as HomeEffect. Events without data are objects. Events with data either
 * hand-write equals, hashCode and toString over their fields or, like the last two, are data
 * classes that get them generated.
 */
package home

import app.subscription.billing.ImageFile
import app.update.UpdateStatus
import mvi.UiEffect

sealed interface NavigationEvent : HomeEffect {

    /**
     * Back, Refresh, Dismiss and Retry are single objects, each equal only to itself.
     */
    object Back : NavigationEvent

    object Refresh : NavigationEvent

    object Dismiss : NavigationEvent

    object Retry : NavigationEvent

    class NavigateToQuaroliaScreen(
        val shouldDisplayOnboarding: Boolean,
    ) : NavigationEvent {

        override fun toString(): String {
            return "NavigateToQuaroliaScreen(shouldDisplayOnboarding=$shouldDisplayOnboarding)"
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is NavigateToQuaroliaScreen) return false
            if (shouldDisplayOnboarding != other.shouldDisplayOnboarding) return false
            return true
        }

        /**
         * Maps the one flag to 1 or 0, so there are just two hash values.
         */
        override fun hashCode(): Int {
            return if (shouldDisplayOnboarding) 1 else 0
        }
    }

    /**
     * Takes no arguments and always sets source to ImageFile.Banner, so every instance equals
     * every other and all share one hash code.
     */
    class NavigateToSubscriptionScreen : NavigationEvent {

        val source: ImageFile = ImageFile.Banner

        override fun toString(): String {
            return "NavigateToSubscriptionScreen(source=$source)"
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is NavigateToSubscriptionScreen) return false
            if (source != other.source) return false
            return true
        }

        override fun hashCode(): Int {
            return source.hashCode()
        }
    }

    /**
     * Asks to start the update described by [status].
     *
     * @property status The [UpdateStatus.UpdateListener] of the update.
     */
    class StartUpdate(val status: UpdateStatus.UpdateListener) : NavigationEvent {

        override fun toString(): String {
            return "StartUpdate(status=$status)"
        }

        /**
         * Equal when the two statuses compare equal, so equality rests on
         * UpdateStatus.UpdateListener's own equals.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is StartUpdate) return false
            if (status != other.status) return false
            return true
        }

        override fun hashCode(): Int {
            return status.hashCode()
        }
    }

    /**
     * Signals that the update described by [request] is ready to be installed.
     *
     * @property request The [UpdateStatus.UpdateInstaller] of the update.
     */
    class ReadyForInstall(val request: UpdateStatus.UpdateInstaller) : NavigationEvent {

        override fun toString(): String {
            return "ReadyForInstall(request=$request)"
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ReadyForInstall) return false
            if (request != other.request) return false
            return true
        }

        override fun hashCode(): Int {
            return request.hashCode()
        }
    }

    /** The app-start subscription offer. */
    object ShowOnboardingEffect : NavigationEvent

    object ConfirmUpdateEffect : NavigationEvent

    object RateAppSubmittedEffect : NavigationEvent

    object RateAppFeedbackEffect : NavigationEvent

    object ShowRateAppPopupEffect : NavigationEvent

    /**
     * As data classes, this and ShowUpdatePopupEffect get equals, hashCode, toString and copy from
     * their constructor value; this one passes on the subscribe button text, which may be null.
     */
    data class OpenVoiceoverEffect(val subscribeButtonText: String?) : NavigationEvent

    data class ShowUpdatePopupEffect(val status: UpdateStatus) : NavigationEvent
}
