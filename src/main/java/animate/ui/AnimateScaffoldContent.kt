package animate.ui

import androidx.compose.runtime.Composer

import revive.app.feature.animate.presentation.AnimateViewModel

public class AnimateScaffoldContent(public val viewModel: AnimateViewModel) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        if (changed and 11 == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Places the AnimateErrorContent icon as content and ActionBarContent as the bottom
            // bar, both built from this view model.
            TabLayout(
                modifier = null,
                tabBarComposable = null,
                content = androidx.appcompat.widget.p_2.q(composer, 839798663, AnimateErrorContent(viewModel)),
                bottomBar = androidx.appcompat.widget.p_2.q(composer, 1308723056, ActionBarContent(viewModel)),
                composer = composer,
                changed = 3456,
                mask0 = 3,
            )
        }
    }
}
