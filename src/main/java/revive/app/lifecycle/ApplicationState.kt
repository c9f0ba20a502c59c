package revive.app.lifecycle

import app.lifecycle.AppLifecycle
import app.lifecycle.AppState
import kotlinx.coroutines.flow.StateFlow

/** The app's foreground/background state, as the state observer names it. */
typealias ApplicationState = AppState

/** The value analytics reports for the state: "foreground" or "background". */
val AppState.id: String
    get() = name.lowercase()

/** The app's state as it changes, starting with the current one. */
fun AppLifecycle.stateFlow(): StateFlow<ApplicationState> = observeState()
