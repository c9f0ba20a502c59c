/*
 * Fills the toolbar row with two icon buttons. The settings icon runs a leading action on the view
 * model. The profile icon runs a trailing action built from analytics and the navigator.
 */
package app.home.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import components.ToolbarIconButton
import navigation.AppNavigator
import revive.app.feature.analytics.ReviveAnalytics
import revive.app.feature.home.presentation.HomeViewModel
import revive.app.R

internal class HomeToolbarContent(
    private val viewModel: HomeViewModel,
    private val analytics: ReviveAnalytics,
    private val navigator: AppNavigator
) : (RowScope, Composer, Int) -> Unit {

    override fun invoke(
        scope: RowScope,
        composer: Composer,
        changed: Int
    ) {
        // The row content is skipped when the flags match and the composer allows skipping.
        if ((changed and 81) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Both buttons share this 8 dp value as padding.
            val padding = 8f
            ToolbarIconButton(
                Modifier.padding(padding.dp),
                0L,
                R.drawable.ic_home_settings,
                0L,
                null,
                HomeToolbarLeadingAction(viewModel),
                composer,
                518,
                26
            )
            // The four-value padding is start, top, end, bottom, so only this button has no end
            // padding.
            ToolbarIconButton(
                Modifier.padding(padding.dp, padding.dp, 0f.dp, padding.dp),
                0L,
                R.drawable.ic_home_profile,
                0L,
                null,
                HomeToolbarTrailingAction(analytics, navigator),
                composer,
                518,
                26
            )
        }
    }
}
