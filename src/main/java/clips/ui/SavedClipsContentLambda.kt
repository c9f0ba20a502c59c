package clips.ui

import androidx.appcompat.widget.p_2
import f1.g_2
import o0.u_2
import q1.h_2
import r0.q_2
import r0.r1_2
import revive.app.feature.profile.clips.domain.model.SavedClip
import theme.AppTheme
import y0.f_2

class SavedClipsContentLambda(
    val clips: List<SavedClip>,
    val constraints: q_2,
    val density: f3.b_2,
    val onClick: (SavedClip) -> Unit,
) : (g_2, Int) -> Unit {
    override fun invoke(composer: g_2, int: Int) {
        if ((int and 0xb) == 2 && composer.j()) {
            composer.B()
        } else {
            for (clip in clips) {
                // Two cards per row; the card height follows the clip's aspect ratio.
                val itemSize = f3.a_2.i(constraints.b()) / 2

                val widthKey = f3.a_2(constraints.b())
                val widthKeyWidth = clip.width
                val widthKeyHeight = clip.height
                composer.t(1618982084)
                val widthConstraintsChanged = composer.I(widthKey)
                val widthChanged = composer.I(widthKeyWidth) or widthConstraintsChanged or composer.I(widthKeyHeight)
                var overlayHeight2 = composer.u()
                if (widthChanged || overlayHeight2 === g_2.a_2.a) {
                    // Width depends only on itemSize. The clip dimensions are still keys, so both
                    // cached sizes are rebuilt together.
                    overlayHeight2 = f3.d_2(density.k0(itemSize))
                    composer.o(overlayHeight2)
                }
                composer.H()
                val cardWidth = (overlayHeight2 as f3.d_2).c

                val heightKey = f3.a_2(constraints.b())
                val heightKeyWidth = clip.width
                val heightKeyHeight = clip.height
                composer.t(1618982084)
                val heightConstraintsChanged = composer.I(heightKey)
                // The keys match the width slot above: constraint width plus both clip dimensions.
                val heightChanged = composer.I(heightKeyWidth) or heightConstraintsChanged or composer.I(heightKeyHeight)
                var overlayHeight = composer.u()
                if (heightChanged || overlayHeight === g_2.a_2.a) {
                    // Width and height must be non-null, or !! throws. Height must be non-zero.
                    // Example: itemSize 500 and a clip 1080 wide by 1920 high give 1080 * 500 /
                    // 1920, about 281, before k0.
                    overlayHeight = f3.d_2(density.k0(clip.width!! * itemSize / clip.height!!))
                    composer.o(overlayHeight)
                }
                composer.H()
                val cardHeight = (overlayHeight as f3.d_2).c

                composer.x(1805084113, clip)
                savedClipImageCard(
                    clip,
                    u_2.d(
                        p_2.j(
                            p_2.n(
                                r1_2.k(a2.b_2.Q0(h_2.a_2.c, 8f), cardWidth, cardHeight),
                                f_2.b(24f)
                            ),
                            AppTheme.cardColor
                        ),
                        { onClick(clip) },
                        7
                    ),
                    composer,
                    8,
                    0
                )
                composer.G()
            }
        }
    }
}
