/*
 * Holds one value and its suspending action, and applies the action to the value on run().
 */
package similar.content.ui

internal class LifecycleEffectCollector<T>(
    private val value: T,
    private val action: suspend (T) -> Unit,
) {
    suspend fun run() {
        action(value)
    }
}
