package app.ui.util

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

/**
 * What the category screen hands its Initialize to: [onEnter] runs once, when the screen first
 * enters composition. System back stays with the navigator, which pops the screen.
 */
@Composable
fun BackHandlerCompat(onEnter: () -> Unit) {
    LaunchedEffect(Unit) { onEnter() }
}
