/*
 * Sizes an uploaded image to fit a BoxWithConstraints and layers an overlay on it. A scale factor
 * is worked out once from the maximum width and height and then remembered. The next call gets
 * result.path and a modifier set to the scaled size. ImageOverlayContent gets the same scale with
 * the result, border flag, callback and variant inside OverlayContainer.
 */
package app.preview.ui

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Density
import app.processing.ProcessingAction
import kotlin.jvm.internal.Lambda
import revive.app.feature.preview.presentation.model.ProcessingResult

internal class UploadedImageContent(
    private val result: ProcessingResult,
    private val density: Density,
    private val showBorder: Boolean,
    private val onAction: (ProcessingAction) -> Unit,
    private val variant: Int,
) : Lambda<Unit>(3),
    Function3<BoxWithConstraintsScope, Composer?, Int, Unit> {
    override fun invoke(
        `$this$BoxWithConstraints`: BoxWithConstraintsScope,
        composer: Composer?,
        flags: Int,
    ) {
        if (((if ((flags and 14) == 0) flags or (if (composer!!.changed(`$this$BoxWithConstraints`)) 4 else 2) else flags) and 91) != 18 || !composer!!.skipping) {
            // scale that fits the image into the available space, computed once
            composer!!.startReplaceableGroup(-492369756)
            var scale = composer.rememberedValue()
            // The group has no keys, so the scale is computed on the first composition only; later
            // changes to the constraints or the result keep the old value.
            if (scale === Composer.Empty) {
                val width = with(density) { `$this$BoxWithConstraints`.maxWidth.toPx() }
                val height = with(density) { `$this$BoxWithConstraints`.maxHeight.toPx() }
                // The smaller ratio keeps the whole image inside the box. With 1080 by 1920 px
                // available and a 2160 by 1440 image, min(0.5, 1.33) gives 0.5, so the image is
                // sized 1080 by 720 px.
                scale = kotlin.math.min(width / result.width, height / result.height)
                composer.updateRememberedValue(scale)
            }
            composer.endReplaceableGroup()
            val scaleValue = (scale as Number).toFloat()
            g6.n_2.a(
                result.path,
                "Uploaded image",
                r0.r1_2.m(
                    r0.r1_2.h(Modifier, with(density) { (result.height * scaleValue).toDp() }),
                    with(density) { (result.width * scaleValue).toDp() },
                ),
                null,
                null,
                null,
                j2.f_2.a_2.b,
                0.0f,
                null,
                0,
                composer,
                1572912,
                952,
            )
            OverlayContainer(
                androidx.appcompat.widget.p_2.q(
                    composer,
                    810517867,
                    ImageOverlayContent(result, showBorder, scaleValue, onAction, variant),
                ),
                composer,
                6,
            )
        } else {
            composer.skipToGroupEnd()
        }
    }
}
