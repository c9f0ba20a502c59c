/*
 * Holds two composables that talk to the Composer directly. CloseableScreen plays a bundled video
 * and draws AnimatedScreenContent over it with the close callback. Separator draws a full-width
 * progress indicator of a given height with round ends. Each function opens a restart group and
 * works out which inputs changed. It then runs its body or skips to the group end, and closes with
 * a scope that calls it again.
 */
package app.preview.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.toolbar.VideoPreview
import app.toolbar.playVideo

fun CloseableScreen(
    onCloseClick: () -> Unit,
    composer: Composer,
    changed: Int,
) {
    val restartComposer = composer.startRestartGroup(-300246637)
    // If the caller gives no bits for onCloseClick, the composer compares it: 4 marks it changed
    // and 2 unchanged.
    val dirty =
        if ((changed and 14) == 0) {
            (if (restartComposer.changed(onCloseClick)) 4 else 2) or changed
        } else {
            changed
        }
    if ((dirty and 11) != 2 || !restartComposer.skipping) {
        // The frame and the video are called from a composable lambda that runs in
        // restartComposer, as the inlined calls were.
        composableLambda(restartComposer, -1175065667, true, @Composable {
            VideoPreview.Scaffold {
                        // background video bundled as a raw resource
                        val videoUri =
                            "android.resource://${LocalContext.current.packageName}/2131886090"
                        playVideo(videoUri, 0.0f) {
                            AnimatedScreenContent(dirty, onCloseClick).invoke(this, currentComposer, 6)
                        }
            }
        }).invoke(restartComposer, 0)
    } else {
        restartComposer.skipToGroupEnd()
    }
    // Recomposition calls CloseableScreen again with the same callback and the caller's changed
    // bits with bit 1 set.
    restartComposer.endRestartGroup()?.updateScope { updatedComposer, _ ->
        CloseableScreen(onCloseClick, updatedComposer, changed or 1)
    }
}

fun Separator(
    thickness: Float,
    modifier: Modifier?,
    composer: Composer,
    changed: Int,
    defaults: Int,
) {
    val restartComposer = composer.startRestartGroup(211710614)
    // With defaults bit 1 set, thickness counts as given (changed or 6). Otherwise a caller value
    // such as 6 is kept as is, and only a zero field makes the composer compare thickness.
    var dirty =
        if ((defaults and 1) != 0) {
            changed or 6
        } else if ((changed and 14) == 0) {
            (if (restartComposer.changed(thickness)) 4 else 2) or changed
        } else {
            changed
        }
    val modifierDefault = defaults and 2
    if (modifierDefault != 0) {
        dirty = dirty or 48
    } else if ((changed and 112) == 0) {
        dirty = dirty or if (restartComposer.changed(modifier)) 32 else 16
    }
    var currentModifier = modifier
    if ((dirty and 91) != 18 || !restartComposer.skipping) {
        // A modifier flagged as default is replaced by plain Modifier, so a caller passing null
        // must set defaults bit 2 or the !! below throws.
        if (modifierDefault != 0) {
            currentModifier = Modifier
        }
        val progressModifier = currentModifier!!.fillMaxWidth().height(thickness.dp).clip(CircleShape)
        composableLambda(restartComposer, 211710615, true, @Composable {
            LinearProgressIndicator(progressModifier)
        }).invoke(restartComposer, 0)
    } else {
        restartComposer.skipToGroupEnd()
    }
    restartComposer.endRestartGroup()?.updateScope { updatedComposer, _ ->
        Separator(thickness, currentModifier, updatedComposer, changed or 1, defaults)
    }
}
