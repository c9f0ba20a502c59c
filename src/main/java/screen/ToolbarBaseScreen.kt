package screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.unit.dp
import app.home.composeAt

/**
 * A screen's top bar in its slot form, for lowered callers: [navigationIcon] (optional), [title]
 * and [actions] in a row under the status bar, over [background], which fades in as
 * [scrollOffset] goes from 0 to 1.
 */
fun ToolbarBaseScreen(
    modifier: Modifier,
    background: Brush,
    navigationIcon: Function2<Composer, Int, Any?>?,
    scrollOffset: () -> Float,
    title: Function2<Composer, Int, Any?>,
    actions: Function3<RowScope, Composer, Int, Any?>,
    composer: Composer,
    changed: Int,
    defaults: Int,
) = composer.composeAt(-1433125890) {
    Box(modifier) {
        Box(Modifier.matchParentSize().alpha(scrollOffset()).background(background))
        Row(
            Modifier.statusBarsPadding().padding(horizontal = 8.dp, vertical = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            navigationIcon?.invoke(currentComposer, 0)
            Box(Modifier.weight(1f)) { title(currentComposer, 0) }
            actions(this, currentComposer, 0)
        }
    }
}
