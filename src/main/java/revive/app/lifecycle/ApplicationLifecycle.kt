package revive.app.lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn

/** The whole app's foreground/background state, read from the process lifecycle. */
class ApplicationLifecycle(private val processLifecycle: LifecycleOwner) {

    /** Emits the current state first, then every change until the collector stops. */
    fun stateFlow(): Flow<ApplicationState> = callbackFlow {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_START -> trySend(ApplicationState.FOREGROUND)
                Lifecycle.Event.ON_STOP -> trySend(ApplicationState.BACKGROUND)
                else -> Unit
            }
        }
        if (!processLifecycle.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            trySend(ApplicationState.BACKGROUND)
        }
        processLifecycle.lifecycle.addObserver(observer)
        awaitClose { processLifecycle.lifecycle.removeObserver(observer) }
    }.flowOn(Dispatchers.Main.immediate).distinctUntilChanged()
}
