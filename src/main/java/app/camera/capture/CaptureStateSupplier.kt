/*
 * Supplies a new MutableState starting at the given capture state each time it is invoked.
 */
package app.camera.capture

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal class CaptureStateSupplier(
    private val state: CaptureState,
) : () -> MutableState<CaptureState> {
    override fun invoke(): MutableState<CaptureState> = mutableStateOf(state)
}
