/*
 * Draws a circle in the card colour and centres its content on it.
 */
package ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.theme.AppColors

/** A round card-coloured frame with [content] centred in it (a motion's thumbnail). */
@Composable
fun ContentBox(modifier: Modifier = Modifier, content: @Composable BoxScope.() -> Unit) {
    // background with CircleShape only paints the circle and does not clip, so content larger than
    // the circle still draws outside it.
    Box(modifier.background(AppColors.Card, CircleShape), contentAlignment = Alignment.Center, content = content)
}
