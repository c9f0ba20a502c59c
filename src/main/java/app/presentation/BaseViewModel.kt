package app.presentation

import android.os.SystemClock
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import mvi.UiAction
import mvi.UiEffect
import mvi.UiState
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

abstract class BaseViewModel<State : UiState, Event : UiAction, Effect : UiEffect>(initialState: State) : ViewModel() {

    private val mutableState = MutableStateFlow(initialState)
    val state: StateFlow<State> = mutableState.asStateFlow()

    private val events = MutableSharedFlow<Event>()
    private val effects = Channel<Effect>(Channel.BUFFERED)
    val effectFlow = effects.receiveAsFlow()

    private val effectThrottle = object : ThrottleGate<Effect>() {

        override fun emitEffect(effect: () -> Effect) = setEffect(effect)
    }

    init {
        viewModelScope.launch {
            // Events are handled one at a time in emit order, so a slow handleEvent holds back
            // later events.
            events.collect { handleEvent(it) }
        }
    }

    open suspend fun handleEvent(event: Event) = handleIntent(event)

    /** The name some view models handle their events by. */
    protected open suspend fun handleIntent(action: Event) {}

    /** Called when the view model is cleared, to release what it holds. */
    open fun onCleanup() {}

    override fun onCleared() {
        onCleanup()
    }

    /** The state and effect flows under the names some screens read them by. */
    fun viewStates(): StateFlow<State> = state

    fun viewEffects() = effectFlow

    fun sendEvent(event: Event) {
        viewModelScope.launch {
            events.emit(event)
        }
    }

    // Drops effects requested within the throttle interval of the last emitted one.
    fun sendThrottledEffect(builder: () -> Effect) {
        val gate = effectThrottle
        // uptimeMillis is unaffected by wall-clock changes, so a clock adjustment cannot reopen or
        // block the gate.
        val now = SystemClock.uptimeMillis()
        val lastEmitMillis = gate.lastEmitMillis
        // With the default 600 ms interval, a request at 1100 after an emit at 500 is dropped (600
        // is not above 600), while one at 1101 is emitted.
        if (lastEmitMillis < 0L || kotlin.math.abs(now - lastEmitMillis) > gate.intervalMillis) {
            gate.lastEmitMillis = now
            gate.emitEffect(builder)
        }
    }

    /** The name the paywall sends its throttled effects by. */
    fun sendEffectWithDelay(builder: () -> Effect) = sendThrottledEffect(builder)

    fun setEffect(builder: () -> Effect) {
        // The builder runs on the calling thread before the launch, so the effect value is fixed
        // at call time.
        val effectValue = builder()
        viewModelScope.launch { effects.send(effectValue) }
    }

    /** Emits [effect] as it is. */
    fun setEffect(effect: Effect) = setEffect { effect }

    /** Replaces the state with [newState]. */
    fun updateState(newState: State) = updateState { newState }

    fun updateState(reducer: State.() -> State) {
        mutableState.value = reducer(this.state.value)
    }

    /** The name most view models call [updateState] by. */
    fun setState(reducer: State.() -> State) = updateState(reducer)

    abstract class ThrottleGate<Effect : UiEffect>(val intervalMillis: Long = 600L) {

        var lastEmitMillis: Long = 0L

        abstract fun emitEffect(effect: () -> Effect)
    }
}
