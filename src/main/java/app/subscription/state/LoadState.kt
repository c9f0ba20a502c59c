package app.subscription.state

/** A load as the billing's state factories hand it out: still under way, or failed. */
sealed interface LoadState {
    object Loading : LoadState

    object Error : LoadState
}
