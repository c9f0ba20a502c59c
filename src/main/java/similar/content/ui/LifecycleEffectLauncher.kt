package similar.content.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

// Runs each collected value in its own coroutine so the collector is never blocked by the action.
internal class LifecycleEffectLauncher<T>(
    private val scope: CoroutineScope,
    private val action: suspend (T) -> Unit,
) {
    /**
     * The returned Job lets a caller cancel or wait for this single effect.
     */
    fun emit(value: T): Job = scope.launch {
        LifecycleEffectCollector(value, action).run()
    }
}
