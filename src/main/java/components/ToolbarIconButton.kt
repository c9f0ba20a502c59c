package components

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import app.home.composeAt
import theme.ToolbarPalette

/**
 * The toolbar's round icon button (app.toolbar.ToolbarIconButton) for lowered callers, with the
 * drawable [icon]; colours given as 0L take the button's defaults, and without a description the
 * icon's resource name describes it.
 */
fun ToolbarIconButton(
    modifier: Modifier,
    background: Long,
    icon: Int,
    tint: Long,
    contentDescription: String?,
    onClick: () -> Unit,
    composer: Composer,
    changed: Int,
    defaults: Int,
) = composer.composeAt(icon) {
    val description = contentDescription ?: LocalContext.current.resources.getResourceEntryName(icon)
    app.toolbar.ToolbarIconButton(
        modifier,
        painterResource(icon),
        tint = if (tint != 0L) Color(tint.toULong()) else Color.White,
        contentDescription = description,
        background = if (background != 0L) Color(background.toULong()) else ToolbarPalette.ButtonBackground,
        onClick = onClick,
    )
}
