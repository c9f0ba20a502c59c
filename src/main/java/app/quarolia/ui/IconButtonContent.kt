/*
 * Captures a click callback and exposes a parameterless composable lambda that draws the
 * back-button icon through AppIcon, passing the callback in as onClick.
 */
package app.quarolia.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import components.AppIcon
import revive.app.R
import theme.AppColors

class IconButtonContent(private val onClick: () -> Unit) {
    val content: @Composable () -> Unit = {
        AppIcon(
            backgroundColor = AppColors.ControlBackground,
            painter = painterResource(R.drawable.ic_back_button),
            tint = AppColors.Foreground,
            onClick = onClick,
        )
    }
}
