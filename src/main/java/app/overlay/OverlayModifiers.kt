package app.overlay

import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned

/** Hands [callback] the host's coordinates each time it is positioned. */
fun Modifier.onLayoutCoordinates(callback: (LayoutCoordinates) -> Unit): Modifier = onGloballyPositioned(callback)

/** The highlighted element's coordinates. */
val TourHighlight.Highlight.coordinates: LayoutCoordinates get() = coordinatesForHighlight
