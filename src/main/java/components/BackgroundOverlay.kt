package components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

/** A shade over the paywall's background, clear at the top and dark at the bottom, so that the texts over it stay readable. */
object BackgroundOverlay {
    /** Runs in the paywall's composer (changed and defaults are its call's; every argument is passed). */
    fun show(modifier: Modifier, composer: Composer, changed: Int, defaults: Int) {
        composableLambda(composer, -1951423347, true, @Composable { Overlay(modifier) }).invoke(composer, 0)
    }

    @Composable
    private fun Overlay(modifier: Modifier) {
        Box(modifier.fillMaxWidth().background(Brush.verticalGradient(listOf(Color.Transparent, Color.Black.copy(alpha = 0.8f)))))
    }
}
