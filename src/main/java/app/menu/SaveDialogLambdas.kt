/*
 * Holds three ready-made composable pieces for a save dialog: a title, body text and a button
 * label. As object properties they are created once and shared by every caller. Each resolves its
 * string resource when composed, not when the object is created.
 */
package app.menu

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import app.theme.BrandColors
import app.theme.SpaceGroteskFamily
import app.theme.ThemeColors
import app.toolbar.GradientText
import revive.app.R

object SaveDialogLambdas {
    val titleLambda: @Composable () -> Unit = @Composable {
        GradientText(
            brush = SolidColor(BrandColors.primary()),
            text = stringResource(R.string.header_title)
        )
    }

    /**
     * Uses the same desc_save_changes string as SaveChangesDialog, but bold, justified and in
     * SpaceGroteskFamily.
     */
    val dialogTextLambda: @Composable () -> Unit = @Composable {
        Text(
            text = stringResource(R.string.desc_save_changes),
            fontSize = 16.sp,
            fontFamily = SpaceGroteskFamily,
            fontWeight = FontWeight.Bold,
            color = ThemeColors.TextSecondary,
            lineHeight = 24.sp,
            textAlign = TextAlign.Justify
        )
    }

    /**
     * The RowScope receiver matches the content slot of Material buttons, so this can be passed
     * directly as a button's content.
     */
    val buttonLambda: @Composable RowScope.() -> Unit = @Composable {
        Text(
            text = stringResource(R.string.done),
            style = MaterialTheme.typography.body1
        )
    }
}
