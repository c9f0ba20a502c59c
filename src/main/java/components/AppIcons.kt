/*
 * Two composables that forward to the same-named ones in app.ui.components, so code importing this
 * package gets them unchanged. AppIcon passes every argument by position, in its own parameter
 * order.
 */
package components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import app.theme.AppColors

/** app.ui.components.AppIcon under the package name part of the app imports. */
@Composable
fun AppIcon(
    modifier: Modifier = Modifier,
    backgroundColor: Color = Color.Transparent,
    painter: Painter,
    tint: Color = AppColors.White,
    contentDescription: String? = null,
    onClick: () -> Unit,
) = app.ui.components.AppIcon(modifier, backgroundColor, painter, tint, contentDescription, onClick)

/**
 * Only the modifier and the click handler are passed, so every other parameter of the target keeps
 * that target's own default.
 */
@Composable
fun AppIconButton(modifier: Modifier = Modifier, onClick: () -> Unit) =
    app.ui.components.AppIconButton(modifier, onClick = onClick)
