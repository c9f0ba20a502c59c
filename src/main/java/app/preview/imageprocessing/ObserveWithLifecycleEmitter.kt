package app.preview.imageprocessing

import app.effect.PreviewEffect

/**
 * Passes a single collected value to the emitter.
 *
 * @property emitter the emitter to pass the value to
 * @property value the value to be passed
 */
internal class ObserveWithLifecycleEmitter(private val emitter: suspend (PreviewEffect) -> Unit, private val value: PreviewEffect) {

    /**
     * Passes the value to the emitter.
     */
    suspend fun emit() {
        // Suspends until the emitter has finished handling this one value.
        emitter(value)
    }
}
