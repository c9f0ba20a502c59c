/*
 * Draws a full-width top bar as layers stacked in one Box: a background with a rounded bottom
 * filled by iconTint, then a start-aligned icon slot, an optional centered title, and an
 * end-aligned row of trailing content. Each layer applies statusBarsPadding, so all of them sit
 * below the status bar inset. The textAlpha lambda is read inside graphicsLayer, so a changing
 * value fades only the background while the icon, title and trailing content stay opaque.
 */
package app.toolbar

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun IconTextButton(
    modifier: Modifier = Modifier,
    iconTint: Brush = SolidColor(Color.Black),
    text: String? = null,
    textAlpha: () -> Float = { 1f },
    icon: @Composable () -> Unit = {},
    content: @Composable RowScope.() -> Unit = {},
) {
    // The outer Box wraps its tallest child, normally the background, whose height is the status
    // bar inset plus 72 dp.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight()
    ) {
        // Background bar; only this layer follows the alpha from textAlpha
        Box(
            modifier = Modifier
                .graphicsLayer { alpha = textAlpha() }
                .background(iconTint, RoundedCornerShape(bottomStart = 32.dp, bottomEnd = 32.dp))
                .statusBarsPadding()
                .height(72.dp)
                .fillMaxWidth()
        )
        // Padding the top by the status bar inset keeps the icon level with the background bar
        // rather than under the system bar.
        Box(
            modifier = Modifier
                .statusBarsPadding()
                .align(Alignment.CenterStart)
                .padding(horizontal = 16.dp)
        ) {
            icon()
        }
        // With null text no title is drawn, and the bar shows only the icon and the trailing
        // content.
        if (text != null) {
            // The title colour is fixed to white and does not follow iconTint or textAlpha.
            Text(
                color = Color.White,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                text = text,
                modifier = Modifier
                    .statusBarsPadding()
                    .align(Alignment.Center)
            )
        }
        // Trailing content runs in RowScope, so callers can use row modifiers such as weight, and
        // the row is pinned to the end edge.
        Row(
            modifier = Modifier
                .statusBarsPadding()
                .padding(horizontal = 16.dp)
                .align(Alignment.CenterEnd)
        ) {
            content()
        }
    }
}
