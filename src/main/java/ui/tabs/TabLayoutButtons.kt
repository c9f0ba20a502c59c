/*
 * Two header icon buttons for the tab layout, back and done. Each only forwards the caller's
 * onClick to an IconButton that draws a white-tinted drawable, so what a tap does is up to the
 * caller.
 */
package ui.tabs

import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import revive.app.R

/** The header's back button. */
@Composable
fun TabLayoutBackButton(onClick: () -> Unit) {
    IconButton(onClick = onClick) {
        // The content description is what accessibility services read and what UI tests can find
        // the button by.
        Icon(painterResource(R.drawable.ic_back_button), contentDescription = "Back", tint = Color.White)
    }
}

/** The header's action button. */
@Composable
fun TabLayoutButton(onClick: () -> Unit) {
    IconButton(onClick = onClick) {
        Icon(painterResource(R.drawable.ic_tick), contentDescription = "Done", tint = Color.White)
    }
}
