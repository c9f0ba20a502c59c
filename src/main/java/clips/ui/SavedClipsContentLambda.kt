/*
 * Emits one image card per saved clip as the content of flowLayout. For each clip it works out a
 * card width of half the box's maximum width, and a height that keeps the clip's height-to-width
 * ratio. Both are in dp, and each is kept in a remembered slot keyed on the box constraints and
 * the clip's width and height. Each card sits in a movable group keyed by the clip and calls
 * onClick with that clip when tapped.
 */
package clips.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import revive.app.feature.profile.clips.domain.model.SavedClip
import theme.AppTheme

class SavedClipsContentLambda(
    val clips: List<SavedClip>,
    val constraints: BoxWithConstraintsScope,
    val density: Density,
    val onClick: (SavedClip) -> Unit,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, int: Int) {
        if ((int and 0xb) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            for (clip in clips) {
                // Two cards per row; the card height follows the clip's aspect ratio.
                val itemSize = constraints.constraints.maxWidth / 2

                val widthKey = constraints.constraints
                val widthKeyWidth = clip.width
                val widthKeyHeight = clip.height
                // The slot is recomputed when the constraints, the clip's width or the clip's
                // height differ from the last run, or when the slot is still empty; the same keys
                // guard the height slot below.
                composer.startReplaceableGroup(1618982084)
                val widthConstraintsChanged = composer.changed(widthKey)
                val widthChanged = composer.changed(widthKeyWidth) or widthConstraintsChanged or composer.changed(widthKeyHeight)
                var overlayHeight2 = composer.rememberedValue()
                if (widthChanged || overlayHeight2 === Composer.Empty) {
                    overlayHeight2 = with(density) { itemSize.toDp() }
                    composer.updateRememberedValue(overlayHeight2)
                }
                composer.endReplaceableGroup()
                val cardWidth = overlayHeight2 as Dp

                val heightKey = constraints.constraints
                val heightKeyWidth = clip.width
                val heightKeyHeight = clip.height
                composer.startReplaceableGroup(1618982084)
                val heightConstraintsChanged = composer.changed(heightKey)
                val heightChanged = composer.changed(heightKeyWidth) or heightConstraintsChanged or composer.changed(heightKeyHeight)
                var overlayHeight = composer.rememberedValue()
                if (heightChanged || overlayHeight === Composer.Empty) {
                    // Width and height must be non-null, or !! throws. Width must be non-zero.
                    // Example: itemSize 500 and a clip 1080 wide by 1920 high give 1920 * 500 /
                    // 1080, about 888, before k0.
                    overlayHeight = with(density) { (clip.height!! * itemSize / clip.width!!).toDp() }
                    composer.updateRememberedValue(overlayHeight)
                }
                composer.endReplaceableGroup()
                val cardHeight = overlayHeight as Dp

                // Keying the group on the clip lets each card's remembered state, such as its
                // image loader, follow that clip when the list order changes.
                composer.startMovableGroup(1805084113, clip)
                // The card receives changed 8 and defaults 0, so the modifier built here is used
                // as given.
                savedClipImageCard(
                    clip,
                    Modifier.padding(8.dp).size(cardWidth, cardHeight)
                        .clip(RoundedCornerShape(24.dp))
                        .background(AppTheme.cardColor)
                        .clickable { onClick(clip) },
                    composer,
                    8,
                    0
                )
                composer.endMovableGroup()
            }
        }
    }
}
