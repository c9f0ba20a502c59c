package clips.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import revive.app.feature.profile.clips.domain.model.SavedClip
import app.theme.AppTheme

/**
 * The saved clips in a flow of two columns; a tap opens the clip. A card is half the width wide
 * and width * cardWidth / height high, as the hand-expanded savedClipsList sizes it.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun SavedClipsList(content: List<SavedClip>, onClipClick: (SavedClip) -> Unit) {
    BoxWithConstraints(Modifier.fillMaxSize()) {
        val cardWidth = maxWidth / 2 - 16.dp
        FlowRow(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .padding(start = 8.dp, top = 16.dp),
            maxItemsInEachRow = 2,
        ) {
            content.forEach { clip ->
                AsyncImage(
                    model = clip.imageUrl,
                    contentDescription = "Saved clips image card",
                    contentScale = ContentScale.Crop,
                    modifier = Modifier
                        .padding(8.dp)
                        .size(cardWidth, cardWidth * clip.width / clip.height.coerceAtLeast(1))
                        .clip(RoundedCornerShape(24.dp))
                        .background(AppTheme.cardColor)
                        .clickable { onClipClick(clip) },
                )
            }
        }
    }
}
