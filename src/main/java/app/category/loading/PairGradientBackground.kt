package app.category.loading

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope

/* Fills the background with a gradient between both colours of the current pair. */
internal class PairGradientBackground(
    private val colors: MutableState<Pair<Color, Color>>
) : (DrawScope) -> Unit {

    override fun invoke(scope: DrawScope) {
        // Reads the pair once so both gradient ends come from the same value.
        val value = colors.value
        scope.drawRect(Brush.linearGradient(listOf(value.first, value.second)))
    }
}
