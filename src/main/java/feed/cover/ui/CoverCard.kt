/*
 * Renders a fixed-size clickable cover card for a feed collection. The card is a rounded, clipped
 * box holding a preview image with the cover title laid over it near the top. The size constants
 * drive both the layout and the pixel size requested for the image, so the two stay in step.
 */
package feed.cover.ui

import products.ProductIdsProvider
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import revive.app.feature.home.domain.model.FeedCollectionItem
import app.toolbar.showPlaceholderImage as ImagePreview
import app.theme.AppTheme

object CoverCard {
    /**
     * Card dimensions in dp. They are also converted to pixels for the image request below.
     */
    val CardWidth = 160.dp
    val CardHeight = 224.dp

    @Composable
    fun CoverItem(
        cover: FeedCollectionItem.Cover,
        modifier: Modifier = Modifier,
        onClick: (FeedCollectionItem.Cover) -> Unit,
    ) {
        // A click passes the whole cover object back to the caller.
        ProductIdsProvider.clickableCard(
            { onClick(cover) },
            modifier,
            RoundedCornerShape(32.dp),
        ) {
            // Clipping to the same 32dp shape keeps the image inside the rounded corners.
            Box(modifier = Modifier.size(CardWidth, CardHeight).clip(RoundedCornerShape(32.dp))) {
                val density = LocalDensity.current
                // The pixel size depends on screen density: at density 2, for example, 160dp
                // becomes 320px and 224dp becomes 448px.
                val widthPx = with(density) { CardWidth.roundToPx() }
                val heightPx = with(density) { CardHeight.roundToPx() }
                ImagePreview(
                    previewUrl = cover.previewUrl,
                    size = ProductIdsProvider.imageSize(widthPx, heightPx),
                )
                // The title is drawn after the image, so it sits on top of it, centred and 24dp
                // below the top edge.
                Text(
                    text = cover.title,
                    modifier = Modifier
                        .wrapContentSize()
                        .align(Alignment.TopCenter)
                        .padding(top = 24.dp),
                    color = AppTheme.titleColor,
                    style = MaterialTheme.typography.body1,
                )
            }
        }
    }
}
