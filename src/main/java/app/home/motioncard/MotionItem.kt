/*
 * Renders one clickable motion row, with a circular preview image beside the motion's title and
 * subtitle. The row's height follows the thumbnail size, and the whole row, clipped to rounded
 * corners, takes the click.
 */
package app.home.motioncard

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import revive.app.feature.home.domain.model.FeedCollectionItem
import ui.components.ContentBox
import ui.theme.ItemTextColor

@Composable
fun MotionItem(
    modifier: Modifier = Modifier,
    motion: FeedCollectionItem.Motion,
    onClick: () -> Unit,
) {
    // One value sets both the row height and the image box size, so the 40 dp circular image fits
    // inside a 48 dp box and leaves 8 dp to spare on each axis.
    val thumbnailSize: Float = 48f

    // wrapContentWidth lets the row size itself to its content instead of filling the incoming
    // width.
    Row(
        modifier = modifier
            .height(thumbnailSize.dp)
            .wrapContentWidth()
            .clip(RoundedCornerShape(20))
            .clickable(onClick = onClick),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        ContentBox(modifier = Modifier.size(thumbnailSize.dp)) {
            // Crop fills the circle without empty bands and trims the edges of the preview that
            // overflow.
            AsyncImage(
                model = motion.previewUrl,
                contentDescription = "Current composition image",
                modifier = Modifier
                    .size(40.dp)
                    .clip(CircleShape),
                contentScale = ContentScale.Crop,
            )
        }

        // Horizontal padding separates the text from the image box, and the centered arrangement
        // places both lines vertically within the fixed row height.
        Column(
            modifier = Modifier.padding(horizontal = 8.dp),
            verticalArrangement = Arrangement.Center,
        ) {
            // The title uses bold body text and the subtitle uses caption style, both in the same
            // item color.
            Text(
                text = motion.title,
                color = ItemTextColor,
                style = MaterialTheme.typography.body1.copy(fontWeight = FontWeight.Bold),
            )
            Text(
                text = motion.subtitle,
                color = ItemTextColor,
                style = MaterialTheme.typography.caption,
            )
        }
    }
}
