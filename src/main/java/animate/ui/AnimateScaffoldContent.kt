/*
 * Lays out the animate screen's top bar as a TabLayout: the trailing icon is AnimateErrorContent
 * and the tab slot holds ActionBarContent, both bound to one view model.
 */
package animate.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.composableLambda
import ui.tabs.TabLayout

import revive.app.feature.animate.presentation.AnimateViewModel

public class AnimateScaffoldContent(public val viewModel: AnimateViewModel) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        if (changed and 11 == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            composableLambda(composer, 839798662, true, @Composable {
            TabLayout(
                trailingIcon = { AnimateErrorContent(viewModel).invoke(currentComposer, 0) },
                tabs = { ActionBarContent(viewModel).invoke(this, currentComposer, 0) },
            )
            }).invoke(composer, 0)
        }
    }
}
