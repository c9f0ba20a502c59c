/*
 * Makes a composable clickable without a ripple or any other press feedback.
 */
package modifiers

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed

/** A click without the press indication. */
fun Modifier.simpleClickable(onClick: () -> Unit): Modifier = composed {
    // composed gives each use its own interaction source, remembered across recompositions.
    clickable(remember { MutableInteractionSource() }, indication = null, onClick = onClick)
}
