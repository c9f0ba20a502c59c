/*
 * Adds entries to the n0_2 receiver in a fixed order: a "native-gallery-header" entry, a
 * "take-photo-item" entry, then either one cell per image or placeholder cells. Clicks leave only
 * through the three constructor callbacks, and the class keeps no state between calls.
 */
package app.gallery.ui

import androidx.appcompat.widget.p_2
import androidx.fragment.app.r0_2
import b1.j5_2
import f1.g_2
import revive.app.feature.gallery.data.model.ImageContentUiModel
import t0.n0_2
import t0.x_2

class GalleryGridContent(
    private val images: List<ImageContentUiModel>,
    private val headerCount: Int,
    private val onNativeGalleryClick: () -> Unit,
    private val gridSpan: Int,
    private val onTakePhotoClick: () -> Unit,
    private val onImageClick: (ImageContentUiModel) -> Unit,
) : Function1<n0_2, Unit> {
    override fun invoke(ext: n0_2) {
        r0_2.e(
            ext,
            "native-gallery-header",
            NativeGalleryHeaderSpan(headerCount),
            p_2.r(1395776198, ButtonItem(gridSpan, onNativeGalleryClick), true),
            4
        )
        r0_2.e(
            ext,
            "take-photo-item",
            null,
            p_2.r(-1415800209, FullWidthItem(gridSpan, onTakePhotoClick), true),
            6
        )

        // An empty list adds eight placeholders keyed 0 to 7 instead of image cells, each showing
        // the LoadingIndicator from spacerLambda.
        if (images.isNotEmpty()) {
            r0_2.g(
                ext,
                images.size,
                LoadStrategyCoroutine,
                p_2.r(
                    344117188,
                    { _: x_2, index: Int, composer: g_2, changed: Int ->
                        val dirty = if ((changed and 0x70) == 0) changed or (if (composer.d(index)) 32 else 16) else changed
                        if ((dirty and 0x2d1) == 144 && composer.j()) {
                            composer.B()
                        } else {
                            val item = images[index]
                            GalleryImageItem(
                                item,
                                ImageClickAction(onImageClick, item),
                                j5_2.v(q1.h_2.a_2.c, 1.0F),
                                composer,
                                384,
                                0
                            )
                        }
                    },
                    true
                )
            )
        } else {
            repeat(8) { index ->
                r0_2.e(ext, index, null, SpacerLambdas.spacerLambda, 6)
            }
        }
    }
}
