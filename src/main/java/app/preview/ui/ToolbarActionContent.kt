/*
 * Shows one toolbar icon, using the theme background as its color and onBackground as its tint,
 * only while visible is true. Clicking the icon flips visibleState between true and false. The
 * click lambda is kept in the composition and is rebuilt only when a different state object is
 * passed.
 */
package app.preview.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import app.theme.AppTheme
import app.ui.components.AppIcon
import kotlin.jvm.internal.Lambda

class ToolbarActionContent(
    private val visibleState: MutableState<Boolean>,
    private val visible: Boolean,
) : Lambda<Unit>(3),
    Function3<RowScope, Composer?, Int, Unit> {
    override fun invoke(
        `$this$Toolbar`: RowScope,
        composer: Composer?,
        flags: Int,
    ) {
        if ((flags and 81) != 16 || !composer!!.skipping) {
            // With visible false, nothing is emitted inside the row.
            if (visible) {
                val painter = a2.b_2.V0(2131231240, composer!!)
                val color = AppTheme.background
                val tint = AppTheme.onBackground
                // click handler remembered for the current state
                composer.startReplaceableGroup(1157296644)
                // The state object is compared, not its value, so the stored lambda survives
                // toggles and reads the current value at each click.
                val changed = composer.changed(visibleState)
                var onClick = composer.rememberedValue()
                if (changed || onClick === Composer.Empty) {
                    onClick = { visibleState.value = !visibleState.value }
                    composer.updateRememberedValue(onClick)
                }
                composer.endReplaceableGroup()
                @Suppress("UNCHECKED_CAST")
                AppIcon(
                    null,
                    color,
                    painter,
                    tint,
                    null,
                    onClick as () -> Unit,
                    composer,
                    512,
                    17,
                )
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
