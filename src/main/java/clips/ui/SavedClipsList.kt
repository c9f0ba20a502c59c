package clips.ui

import androidx.appcompat.widget.p_2
import androidx.compose.ui.platform.b1_2
import f1.g_2
import profile.screen.ProfileScreenKt
import q1.h_2
import r0.r1_2
import revive.app.feature.profile.clips.domain.model.SavedClip

fun savedClipsList(
    clips: List<SavedClip>,
    onClick: (SavedClip) -> Unit,
    composer: g_2,
    changed: Int,
) {
    val composerImpl = composer.i(370777693)
    val density = composerImpl.C(b1_2.e_4) as f3.b_2
    r0.p_2.a(
        null,
        null,
        false,
        p_2.q(
            composerImpl,
            1746690611,
            { constraints: r0.q_2, innerComposer: g_2, intValue: Int ->
                val dirty = if ((intValue and 0xe) == 0) {
                    intValue or (if (innerComposer.I(constraints)) 4 else 2)
                } else {
                    intValue
                }
                if ((dirty and 0x5b) == 18 && innerComposer.j()) {
                    innerComposer.B()
                } else {
                    // Mask 13 is binary 1101. Only the second argument, Spacing, has its bit
                    // clear, so the three zeros are flagged.
                    val padding = a2.b_2.n(0f, ProfileScreenKt.Spacing, 0f, 0f, 13)
                    // The caller passes 0 for maxItemsInEachRow but sets defaults bit 4.
                    // flowLayout then replaces the 0 with 2 columns, while the padding given here
                    // is kept.
                    flowLayout(
                        a2.c_2.a0(
                            a2.c_2.L(a2.b_2.S0(r1_2.f(h_2.a_2.c), 8f, 0f, 2)),
                            a2.c_2.T(innerComposer)
                        ),
                        padding,
                        0,
                        p_2.q(
                            innerComposer,
                            -985637481,
                            SavedClipsContentLambda(clips, constraints, density, onClick)
                        ),
                        innerComposer,
                        3120,
                        4
                    )
                }
            }
        ),
        composerImpl,
        3072,
        7
    )

    val scope = composerImpl.V()
    if (scope != null) {
        scope.d = { innerComposer: g_2, _: Int ->
            savedClipsList(clips, onClick, innerComposer, changed or 1)
        }
    }
}
