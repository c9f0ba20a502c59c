package subscription

import app.subscription2.UiSubscriptionModel
import mvi.UiAction

/** What the paywall's user or screen asks its view model. */
sealed class Event : UiAction {
    /** The paywall opens: the video first where it applies, else the products. */
    object Start : Event()

    data class Select(val subscription: UiSubscriptionModel) : Event()

    /** Buy the selected product (the paywall's button). */
    object Purchase : Event()

    object Close : Event()

    object Fallback : Event()

    data class Error(val message: Throwable) : Event()

    object VideoSeen : Event()

    companion object {
        /** The name the startup coroutine sends [Start] by. */
        val Load: Event get() = Start
    }
}
