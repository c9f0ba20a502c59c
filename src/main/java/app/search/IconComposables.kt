/*
 * Two composable icon slots draw the back arrow and clear cross drawables, with their labels as
 * content descriptions and Color.Unspecified so the drawables keep their own colors.
 */
package app.search

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import revive.app.R
import androidx.compose.ui.res.painterResource

val backIcon: @Composable () -> Unit = {
    Icon(
        painter = painterResource(R.drawable.arrow_left),
        contentDescription = "Back",
        tint = Color.Unspecified,
    )
}

val clearIcon: @Composable () -> Unit = {
    Icon(
        painter = painterResource(R.drawable.x),
        contentDescription = "Clear",
        tint = Color.Unspecified,
    )
}
