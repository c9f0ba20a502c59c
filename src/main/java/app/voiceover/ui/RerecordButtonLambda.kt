/*
 * Draws the re-record icon as a 40 dp image clipped to a circle and cropped to fill, with a
 * content description for accessibility.
 */
package app.voiceover.ui

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import images.DrawableImage
import revive.app.R

class RerecordButtonLambda {
    @Composable
    operator fun invoke() {
        DrawableImage(
            R.drawable.ic_rerecord,
            "Re-record current voiceover",
            Modifier.size(40.dp).clip(CircleShape),
            contentScale = ContentScale.Crop,
        )
    }

    companion object {
        /**
         * A single shared instance, so callers can invoke it like a composable function without
         * building a new object on each recomposition.
         */
        val instance: RerecordButtonLambda = RerecordButtonLambda()
    }
}
