/*
 * Lays out the home screen as a ToolbarBaseScreen with the screen modifier, a solid background
 * colour and a scroll offset provider. HomeScreenBody fills the body slot and HomeToolbarContent
 * fills the toolbar slot. Each slot lambda is wrapped by composableLambda under its own fixed key,
 * so the composer can keep and reuse it across recompositions.
 */
package app.home.screen

import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.Modifier
import home.ContentState
import modifiers.screenModifier
import navigation.AppNavigator
import revive.app.feature.analytics.ReviveAnalytics
import revive.app.feature.home.presentation.HomeViewModel
import screen.ToolbarBaseScreen
import theme.BackgroundColor

internal class HomeScreenContent(
    private val scrollOffset: State<Float>,
    private val navigator: AppNavigator,
    private val sectionTitle: String,
    private val uiState: State<ContentState>,
    private val index: Int,
    private val viewModel: HomeViewModel,
    private val analytics: ReviveAnalytics
) : (Composer, Int) -> Unit {

    override fun invoke(composer: Composer, changed: Int) {
        // When the flags match and the composer allows skipping, nothing is recomposed.
        if ((changed and 11) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // The third argument is null, and the two trailing integers are flags passed through
            // unchanged.
            ToolbarBaseScreen(
                screenModifier(Modifier),
                SolidColor(BackgroundColor),
                null,
                ScrollOffsetProvider(scrollOffset),
                composableLambda(
                    composer,
                    1915556832,
                    true,
                    HomeScreenBody(navigator, sectionTitle, uiState, index)
                ),
                composableLambda(
                    composer,
                    -1480915511,
                    true,
                    HomeToolbarContent(viewModel, analytics, navigator)
                ),
                composer,
                225280,
                4
            )
        }
    }
}
