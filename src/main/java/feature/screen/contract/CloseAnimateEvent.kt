package feature.screen.contract

import contract.AnimateEvent

/** Leaving the animate screen: by its close button, or by going back. */
sealed interface CloseAnimateEvent : AnimateEvent {
    object Close : CloseAnimateEvent
    object Back : CloseAnimateEvent
}
