package app.category.loading

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import theme.Colors

/* Fills the background with a gradient from the first colour of the pair to the accent colour. */
internal class AccentGradientBackground(
    private val colors: MutableState<Pair<Color, Color>>
) : (DrawScope) -> Unit {

    override fun invoke(scope: DrawScope) {
        // Only the first colour of the pair is used; the other end is always the theme accent.
        scope.drawRect(Brush.linearGradient(listOf(colors.value.first, Colors.Accent)))
    }
}
