/*
 * Renders an icon tinted with the theme background; clicking it sends ProcessingAction.Previewed
 * to onEvent. The click lambda is kept in the composition and is rebuilt only when onEvent
 * changes, so recompositions with the same callback reuse one instance.
 */
package app.preview.ui

import androidx.compose.runtime.Composer
import app.processing.ProcessingAction
import app.theme.AppTheme
import app.ui.components.AppIcon
import kotlin.jvm.internal.Lambda

internal class CloseButtonContent(
    changed: Int,
    private val onEvent: (ProcessingAction) -> Unit,
) : Lambda<Unit>(2), Function2<Composer?, Int, Unit> {
    override fun invoke(
        composer: Composer?,
        flags: Int,
    ) {
        if ((flags and 11) != 2 || !composer!!.skipping) {
            val painter = a2.b_2.V0(2131231161, composer!!)
            val tint = AppTheme.background
            // click handler remembered for the current onEvent
            composer.startReplaceableGroup(1157296644)
            val changed = composer.changed(onEvent)
            var onClick = composer.rememberedValue()
            // Composer.Empty means nothing has been stored yet, so the first composition always
            // creates the lambda.
            if (changed || onClick === Composer.Empty) {
                onClick = { onEvent(ProcessingAction.Previewed) }
                composer.updateRememberedValue(onClick)
            }
            composer.endReplaceableGroup()
            // The remembered value comes back untyped and must be cast to the function type.
            @Suppress("UNCHECKED_CAST")
            AppIcon(
                null,
                tint,
                painter,
                0L,
                null,
                onClick as () -> Unit,
                composer,
                512,
                25,
            )
        } else {
            composer.skipToGroupEnd()
        }
    }
}
