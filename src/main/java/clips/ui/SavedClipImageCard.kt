/*
 * Shows a saved clip's image from its imageUrl with Coil's AsyncImage, cropped to fill the
 * modifier's bounds, using an ImageLoader with a GIF decoder registered. The loader is built once
 * and kept in the composition, and the function registers itself to rerun with the same clip and
 * modifier.
 */
package clips.ui

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import coil.ComponentRegistry
import coil.ImageLoader
import coil.compose.AsyncImage
import coil.decode.GifDecoder
import revive.app.feature.profile.clips.domain.model.SavedClip

@OptIn(InternalComposeApi::class)
fun savedClipImageCard(
    savedClip: SavedClip,
    modifier: Modifier?,
    composer: Composer,
    changed: Int,
    defaults: Int,
) {
    val composerImpl = composer.startRestartGroup(1321270588)
    // Defaults bit 2 swaps in a plain Modifier; otherwise the caller's modifier is used and must
    // be non-null for the !! below.
    val resolvedModifier = if ((defaults and 2) != 0) {
        Modifier
    } else {
        modifier
    }
    val context = composerImpl.consume(LocalContext)

    // The image loader is created once and kept in the composition.
    composerImpl.startReplaceableGroup(-492369756)
    var imageLoader = composerImpl.rememberedValue()
    if (imageLoader === Composer.Empty) {
        val builder = ImageLoader.Builder(context)
        val registry = ComponentRegistry.Builder()
        // GifDecoder lets this loader decode GIF images too.
        registry.add(GifDecoder.Factory())
        builder.components(registry.build())
        imageLoader = builder.build()
        composerImpl.updateRememberedValue(imageLoader)
    }
    composerImpl.endReplaceableGroup()

    // The image runs in this composer, as the lowered call did.
    composableLambda(composerImpl, -1, true, @Composable {
    AsyncImage(
        savedClip.imageUrl,
        "Saved clips image card",
        imageLoader as ImageLoader,
        resolvedModifier!!,
        contentScale = ContentScale.Crop,
    )
    }).invoke(composerImpl, 0)

    // The restart passes changed or 1; the body here runs on every call whatever changed holds.
    val scope = composerImpl.endRestartGroup()
    if (scope != null) {
        scope.updateScope { innerComposer: Composer, _: Int ->
            savedClipImageCard(savedClip, resolvedModifier, innerComposer, changed or 1, defaults)
        }
    }
}
