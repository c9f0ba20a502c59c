package clips.ui

import android.content.Context
import androidx.compose.ui.platform.f0_2
import f1.g_2
import f6.f_2
import h6.u_2
import q1.h_2
import revive.app.feature.profile.clips.domain.model.SavedClip

fun savedClipImageCard(
    savedClip: SavedClip,
    modifier: h_2?,
    composer: g_2,
    changed: Int,
    defaults: Int,
) {
    val composerImpl = composer.i(1321270588)
    // With bit 2 of defaults set, the passed modifier is ignored and a fixed default is used.
    val resolvedModifier = if ((defaults and 2) != 0) {
        h_2.a_2.c
    } else {
        modifier
    }
    val context = composerImpl.C(f0_2.b_4) as Context

    // The image loader is created once and kept in the composition.
    composerImpl.t(-492369756)
    var imageLoader = composerImpl.c0()
    // The loader keeps the context read above. Only the sentinel is checked, so a later context
    // change does not rebuild it.
    if (imageLoader === g_2.a_2.a) {
        val builder = f_2.a_2(context)
        val registry = f6.a_2.a_3()
        registry.e.add(u_2.a_2())
        builder.c = registry.c()
        imageLoader = builder.a()
        composerImpl.G0(imageLoader)
    }
    composerImpl.S(false)

    g6.a_2.a(
        savedClip.imageUrl,
        "Saved clips image card",
        imageLoader as f_2,
        resolvedModifier,
        null,
        null,
        null,
        j2.f_2.a_2.a,
        0f,
        null,
        0,
        composerImpl,
        ((changed shl 6) and 0x1c00) or 0xc00230,
        0,
        1904
    )

    val scope = composerImpl.V()
    if (scope != null) {
        // The restart call reuses the resolved modifier and sets bit 1 in changed.
        scope.d = { innerComposer: g_2, _: Int ->
            savedClipImageCard(savedClip, resolvedModifier, innerComposer, changed or 1, defaults)
        }
    }
}
