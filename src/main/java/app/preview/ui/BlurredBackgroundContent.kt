/*
 * Fills a box that has a blurred background. The first call receives an UploadedImageContent built
 * from the result, density, border flag, action callback and the stored flags. A pro label is then
 * aligned within the same box. The flags given to invoke only decide skipping.
 */
package app.preview.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Density
import app.processing.ProcessingAction
import kotlin.jvm.internal.Lambda
import revive.app.feature.preview.presentation.model.ProcessingResult

internal class BlurredBackgroundContent(
    private val isDark: Boolean,
    private val flags: Int,
    private val result: ProcessingResult,
    private val density: Density,
    private val showBorder: Boolean,
    private val onAction: (ProcessingAction) -> Unit,
) : Lambda<Unit>(3),
    Function3<BoxScope, Composer?, Int, Unit> {
    override fun invoke(
        `$this$BowWithBlurredBackground`: BoxScope,
        composer: Composer?,
        flags: Int,
    ) {
        // If the caller supplies no bits for the scope, the composer is asked whether the scope
        // changed: 4 means it did and 2 means it did not, before the skip test.
        if ((
                (if ((flags and 14) == 0) flags or (if (composer!!.changed(`$this$BowWithBlurredBackground`)) 4 else 2) else flags)
                    and 91
            ) != 18 ||
            !composer!!.skipping
        ) {
            r0.p_2.a(
                r0.r1_2.o(with(`$this$BowWithBlurredBackground`) { Modifier.align(q1.a_2.a_3.e) }, null, 3),
                null,
                false,
                androidx.appcompat.widget.p_2.q(
                    composer!!,
                    534411416,
                    UploadedImageContent(result, density, showBorder, onAction, this.flags),
                ),
                composer,
                3072,
                6,
            )
            val padded =
                with(`$this$BowWithBlurredBackground`) {
                    a2.b_2.U0(Modifier, 0.0f, 0.0f, 0.0f, 12f, 7).align(q1.a_2.a_3.h)
                }
            // The label's changed value takes the stored flags, shifts them down by 9 and masks
            // them with 14; for example, stored flags of 1024 give 2.
            PreviewComposables.ProLabel(
                isDark,
                padded,
                composer,
                (this.flags shr 9) and 14,
                0,
            )
        } else {
            composer.skipToGroupEnd()
        }
    }
}
