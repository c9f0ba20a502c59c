/*
 * Circular toolbar icon buttons that all go through one builder. CloseButton and SettingsButton
 * each pick an icon and a content description and pass their click callback and modifier straight
 * on to ToolbarIconButton, which makes the circular 40 dp button.
 */
package app.toolbar

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import theme.ToolbarPalette
import revive.app.R

/**
 * Close button with the vector Close icon; it overrides the default white tint with the palette
 * tint.
 */
@Composable
fun CloseButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    ToolbarIconButton(
        onClick = onClick,
        modifier = modifier,
        painter = rememberVectorPainter(Icons.Filled.Close),
        tint = ToolbarPalette.IconTint,
        contentDescription = "close"
    )
}

@Composable
fun SettingsButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    // No tint or background is passed, so the icon stays white on the palette's button background.
    ToolbarIconButton(
        onClick = onClick,
        modifier = modifier,
        painter = painterResource(id = R.drawable.settings),
        contentDescription = "settings"
    )
}

@Composable
fun ToolbarIconButton(
    modifier: Modifier = Modifier,
    painter: androidx.compose.ui.graphics.painter.Painter,
    tint: Color = Color.White,
    contentDescription: String = "Toolbar action button icon",
    background: Color = ToolbarPalette.ButtonBackground,
    onClick: () -> Unit
) {
    // The clip comes before the background so the fill is cut to the circle, and the caller's
    // modifier is applied outside all three.
    IconButton(
        onClick = onClick,
        modifier = modifier
            .clip(CircleShape)
            .background(background)
            .size(40.dp)
    ) {
        // The tint recolours the painter, so the drawable's own colours are replaced.
        Icon(
            painter = painter,
            contentDescription = contentDescription,
            tint = tint
        )
    }
}
