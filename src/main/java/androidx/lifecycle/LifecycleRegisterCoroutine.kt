/*
 * Adds the scope as an observer of its lifecycle unless that lifecycle is already DESTROYED, in
 * which case the given scope's coroutine context is cancelled.
 */
package androidx.lifecycle

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

internal fun LifecycleCoroutineScopeImpl.register(scope: CoroutineScope) {
    if (lifecycle.currentState >= Lifecycle.State.INITIALIZED) {
        lifecycle.addObserver(this)
    } else {
        scope.coroutineContext.cancel()
    }
}
