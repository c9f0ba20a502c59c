/*
 * Draws a round back icon in the button background and content colors, and a click on it is
 * handled by AnimateIconClickHandler bound to the given view model.
 */
package animate.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.ui.res.painterResource
import app.ui.components.AppIcon
import app.theme.AppTheme
import revive.app.feature.animate.presentation.AnimateViewModel
import revive.app.R

public class AnimateErrorContent(public val viewModel: AnimateViewModel) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // Masked with 11, a changed value of 2 lets a skipping composer reuse the last output;
        // AnimateScaffoldContent passes 0, which masks to 0, so the icon is rebuilt.
        if (changed and 11 == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            composableLambda(composer, 839798663, true, @Composable {
            AppIcon(
                backgroundColor = AppTheme.buttonBackground,
                painter = painterResource(R.drawable.ic_back_button),
                tint = AppTheme.contentColor,
                contentDescription = "Back",
                onClick = AnimateIconClickHandler(viewModel),
            )
            }).invoke(composer, 0)
        }
    }
}
