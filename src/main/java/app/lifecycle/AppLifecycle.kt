/*
 * Publishes whether the app is in the foreground as a StateFlow. The flow starts from the owner's
 * current lifecycle state and is then kept up to date by start and stop callbacks.
 */
package app.lifecycle

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** Follows the whole app's lifecycle (the process owner by default); create it on the main thread. */
class AppLifecycle(owner: LifecycleOwner = ProcessLifecycleOwner.get()) {

    /**
     * The value is set before the observer is added, so the first read is already right. For
     * example, an owner in RESUMED gives FOREGROUND.
     */
    private val state = MutableStateFlow(
        if (owner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) AppState.FOREGROUND else AppState.BACKGROUND
    )

    init {
        owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onStart(owner: LifecycleOwner) {
                state.value = AppState.FOREGROUND
            }

            override fun onStop(owner: LifecycleOwner) {
                state.value = AppState.BACKGROUND
            }
        })
    }

    fun observeState(): StateFlow<AppState> = state.asStateFlow()
}
