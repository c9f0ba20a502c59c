/*
 * Reports the host composable's layout coordinates to a callback on every global positioning;
 * composed gives each call site its own remembered state.
 */
package app.overlay

import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned

/**
 * Composable modifier that passes the [LayoutCoordinates] of the host composable to
 * [onCoordinatesUpdated] whenever it is positioned.
 */
fun Modifier.highlight(onCoordinatesUpdated: (LayoutCoordinates) -> Unit): Modifier = composed {
    val hasPosition = rememberSaveable { mutableStateOf(false) }
    // Remembering the lambda keyed on the callback reuses one instance across recompositions until
    // the caller passes a different function.
    this.onGloballyPositioned(
        remember(hasPosition, onCoordinatesUpdated) {
            { coordinates: LayoutCoordinates ->
                hasPosition.value = true
                onCoordinatesUpdated(coordinates)
            }
        }
    )
}
