package billing

import app.subscription2.UiSubscriptionModel
import revive.app.feature.subscription.presentation.CloseEffect
import revive.app.feature.subscription.presentation.DefaultEffect
import revive.app.feature.subscription.presentation.Effect
import revive.app.feature.subscription.presentation.ErrorEffect
import subscription.Event

/** The paywall view model's effects, by the names its screen handles them. */
object SubscriptionEffect {
    /** The purchase went through: the screen hands the result back. */
    data class PurchaseCompleted(val subscription: UiSubscriptionModel) : Effect

    /** Buy the selected product. */
    val Purchase: Effect get() = DefaultEffect

    val Close: Effect get() = CloseEffect

    val OpenUrlFailed: Effect get() = ErrorEffect
}

/** The paywall view model's events, by the names its screen sends them. */
object SubscriptionEvent {
    val VideoEnded: Event get() = Event.VideoSeen

    val CloseClicked: Event get() = Event.Close
}
