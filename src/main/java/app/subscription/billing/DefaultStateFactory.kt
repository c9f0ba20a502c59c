/*
 * Always returns LoadState.Loading, for use as the initial load state.
 */
package app.subscription.billing

import app.subscription.state.LoadState

internal object DefaultStateFactory : () -> LoadState {
    override fun invoke(): LoadState = LoadState.Loading
}
