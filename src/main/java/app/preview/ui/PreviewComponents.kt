package app.preview.ui

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import app.toolbar.VideoPreview

fun CloseableScreen(
    onCloseClick: () -> Unit,
    composer: Composer,
    changed: Int,
) {
    val restartComposer = composer.startRestartGroup(-300246637)
    // If the caller left bits 14 unset, the onCloseClick status is computed here: 4 if it changed,
    // 2 if not.
    val dirty =
        if ((changed and 14) == 0) {
            (if (restartComposer.changed(onCloseClick)) 4 else 2) or changed
        } else {
            changed
        }
    if ((dirty and 11) != 2 || !restartComposer.skipping) {
        VideoPreview.ActionButton(
            androidx.appcompat.widget.p_2.q(
                restartComposer,
                -1175065667,
                { innerComposer: Composer?, innerFlags: Int ->
                    if ((innerFlags and 11) != 2 || !innerComposer!!.skipping) {
                        // background video bundled as a raw resource
                        val videoUri =
                            "android.resource://${innerComposer!!.consume(LocalContext).packageName}/2131886090"
                        VideoPreview.playVideo(
                            videoUri,
                            0.0f,
                            androidx.appcompat.widget.p_2.q(
                                innerComposer,
                                -655653920,
                                AnimatedScreenContent(dirty, onCloseClick),
                            ),
                            innerComposer,
                            432,
                            0,
                        )
                    } else {
                        innerComposer.skipToGroupEnd()
                    }
                },
            ),
            restartComposer,
            6,
        )
    } else {
        restartComposer.skipToGroupEnd()
    }
    // On restart the same arguments are reused, with bit 0 of changed set.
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
    // If defaults bit 1 is set, thickness is treated as a static value (6) and is not compared.
    var dirty =
        if ((defaults and 1) != 0) {
            changed or 6
        } else if ((changed and 14) == 0) {
            (if (restartComposer.changed(thickness)) 4 else 2) or changed
        } else {
            changed
        }
    // Defaults bit 2 means the modifier was omitted. It is then marked unchanged (48) and replaced
    // by Modifier.
    val modifierDefault = defaults and 2
    if (modifierDefault != 0) {
        dirty = dirty or 48
    } else if ((changed and 112) == 0) {
        dirty = dirty or if (restartComposer.changed(modifier)) 32 else 16
    }
    var currentModifier = modifier
    if ((dirty and 91) != 18 || !restartComposer.skipping) {
        if (modifierDefault != 0) {
            // A null modifier is replaced only when defaults bit 2 is set.
            currentModifier = Modifier
        }
        b1.j3.b(
            androidx.appcompat.widget.p_2.n(
                r0.r1_2.h(r0.r1_2.g(currentModifier), thickness),
                y0.f_2.a,
            ),
            0L,
            0L,
            restartComposer,
            0,
            6,
        )
    } else {
        restartComposer.skipToGroupEnd()
    }
    // The restart passes currentModifier, which may already be the default, together with the
    // original defaults.
    restartComposer.endRestartGroup()?.updateScope { updatedComposer, _ ->
        Separator(thickness, currentModifier, updatedComposer, changed or 1, defaults)
    }
}
