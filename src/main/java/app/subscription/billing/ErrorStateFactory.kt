/*
 * Always returns LoadState.Error, wherever a load-state factory is expected.
 */
package app.subscription.billing

import app.subscription.state.LoadState

internal object ErrorStateFactory : () -> LoadState {
    override fun invoke(): LoadState = LoadState.Error
}
