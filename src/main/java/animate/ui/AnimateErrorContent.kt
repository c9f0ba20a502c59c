package animate.ui

import androidx.compose.runtime.Composer
import app.theme.AppTheme
import revive.app.feature.animate.presentation.AnimateViewModel

public class AnimateErrorContent(public val viewModel: AnimateViewModel) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // Skips the body when the changed flags report no new input and the composer allows
        // skipping.
        if (changed and 11 == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // A single themed icon. Its click goes to AnimateIconClickHandler with this view
            // model.
            AppIcon(
                modifier = null,
                backgroundColor = AppTheme.buttonBackground,
                icon = painterResource(2131231161, composer),
                iconColor = AppTheme.contentColor,
                actionColors = null,
                onClick = AnimateIconClickHandler(viewModel),
                composer = composer,
                changed = 512,
                mask0 = 17,
            )
        }
    }
}
