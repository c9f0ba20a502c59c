package app.preview.imageprocessing

import app.effect.PreviewEffect
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/**
 * A collector that launches the emitter in the given scope for every collected value.
 *
 * @property scope the scope to launch the emitter in
 * @property emitter the emitter to pass each value to
 */
internal class ObserveWithLifecycleCollector(private val scope: CoroutineScope, private val emitter: suspend (PreviewEffect) -> Unit) : FlowCollector<PreviewEffect> {
    override suspend fun emit(value: PreviewEffect) {
        // Launching returns at once, so a slow handler never holds up collection. Effects can then
        // run concurrently and finish out of order.
        scope.launch {
            ObserveWithLifecycleEmitter(emitter, value).emit()
        }
    }
}
