/*
 * Draws the foreground of the photo-processing screen inside an animated background box. A close
 * button sits below the status bar and calls onBack. A full-screen column uses a weighted spacer
 * to push a rounded progress bar and a medium-weight processing title toward the bottom.
 * CloseableScreen builds this class inside the video player's content and calls invoke with the
 * box scope, its composer and 6.
 */
package app.preview.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.toolbar.CloseButton
import kotlin.jvm.internal.Lambda
import revive.app.R

class AnimatedScreenContent(
    private val flags: Int,
    private val onBack: () -> Unit,
) : Lambda<Unit>(3),
    Function3<BoxScope, Composer?, Int, Unit> {
    override fun invoke(
        `$this$AnimatedBackgroundScreen`: BoxScope,
        composer: Composer?,
        flags: Int,
    ) {
        // The body runs unless the flags passed to invoke mark the scope unchanged and the
        // composer is skipping; the stored flags field takes no part in this test.
        if ((flags and 81) != 16 || !composer!!.skipping) {
            val spacing = 16f
            // The same 16 dp value also sets the gap between the progress bar and the title, so
            // changing it moves both.
            val closeModifier = Modifier.statusBarsPadding().padding(spacing.dp)
            // The close button and the column are called from a composable lambda that runs in
            // composer, as the inlined column was.
            composableLambda(composer!!, -655653921, true, @Composable {
            CloseButton(
                closeModifier,
                onBack,
            )
            // Insets on both system bars keep the bottom-anchored title clear of the navigation
            // bar.
            val columnModifier = Modifier.fillMaxSize().statusBarsPadding().navigationBarsPadding()

            // column layout node
            Column(columnModifier) {
            Spacer(Modifier.weight(1f))
            val progressModifier = Modifier.padding(horizontal = 40.dp)
            // Passing 6 with defaults 0 makes Separator treat thickness as unchanged without
            // asking the composer, while it still compares the modifier.
            Separator(8f, progressModifier.align(Alignment.CenterHorizontally), currentComposer, 6, 0)
            Spacer(Modifier.size(spacing.dp))
            val titleModifier = Modifier.align(Alignment.CenterHorizontally)
            Modifier.then(titleModifier)
            val style = MaterialTheme.typography.subtitle1
            val fontWeight = FontWeight.Medium
            val title = stringResource(R.string.processing_photo)
            Text(title, titleModifier, fontWeight = fontWeight, style = style)
            Spacer(Modifier.size(26.dp))
            }
            }).invoke(composer, 0)
        } else {
            composer.skipToGroupEnd()
        }
    }
}
