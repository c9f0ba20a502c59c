package home

import app.subscription.billing.ImageFile
import app.update.UpdateStatus
import mvi.UiEffect

/**
 * The effects the home screen handles, sent through the view model's [NavigationEvent]s; [toScreenEffect]
 * turns its own events into the screen's form.
 */
sealed interface HomeEffect : UiEffect {

    data class OpenSubscription(val source: ImageFile) : NavigationEvent

    object OpenSettings : NavigationEvent

    /** Opens the review sheet on its rating page. */
    object ShowReview : NavigationEvent

    /** Opens the review sheet on its thank-you page. */
    object ShowReviewSuccess : NavigationEvent

    /** Opens the app's store page. */
    object LaunchExternal : NavigationEvent

    data class OpenPicker(val isVideo: Boolean) : NavigationEvent

    /** A downloaded update that waits for the user to restart into it. */
    data class UpdateDownloaded(val update: UpdateStatus.UpdateInstaller) : NavigationEvent

    /** An available update whose flow the screen starts. */
    data class StartUpdate(val request: UpdateStatus.UpdateListener) : NavigationEvent
}

/**
 * The view model's events in the screen's form: the app-start offer opens the paywall, the rate
 * popup opens the review sheet, a high rating opens the store and a low one thanks for the feedback,
 * an update status starts the update flow or offers the restart.
 */
fun HomeEffect.toScreenEffect(): HomeEffect = when (this) {
    NavigationEvent.ShowOnboardingEffect -> HomeEffect.OpenSubscription(ImageFile.Home)
    is NavigationEvent.NavigateToSubscriptionScreen -> HomeEffect.OpenSubscription(source)
    NavigationEvent.ShowRateAppPopupEffect -> HomeEffect.ShowReview
    NavigationEvent.RateAppSubmittedEffect -> HomeEffect.LaunchExternal
    NavigationEvent.RateAppFeedbackEffect -> HomeEffect.ShowReviewSuccess
    is NavigationEvent.StartUpdate -> HomeEffect.StartUpdate(status)
    is NavigationEvent.ReadyForInstall -> HomeEffect.UpdateDownloaded(request)
    is NavigationEvent.ShowUpdatePopupEffect -> when (val status = status) {
        is UpdateStatus.UpdateListener -> HomeEffect.StartUpdate(status)
        is UpdateStatus.UpdateInstaller -> HomeEffect.UpdateDownloaded(status)
        else -> this
    }
    else -> this
}
