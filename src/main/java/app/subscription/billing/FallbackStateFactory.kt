/*
 * Always returns LoadState.Loading, the same value DefaultStateFactory gives.
 */
package app.subscription.billing

import app.subscription.state.LoadState

internal object FallbackStateFactory : () -> LoadState {
    override fun invoke(): LoadState = LoadState.Loading
}
