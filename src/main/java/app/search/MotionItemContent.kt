package app.search

import collection.MotionAction
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.google.android.exoplayer2.ExoPlayer
import feed.cover.ui.MotionCard
import player.ui.rememberPlayerState
import revive.app.feature.home.domain.model.FeedCollectionItem

@Composable
fun MotionItemContent(
    motions: List<FeedCollectionItem.Motion>,
    motionItems: List<FeedCollectionItem.Motion>,
    onLoadMore: () -> Unit,
    player: ExoPlayer,
    onMotionAction: (MotionAction) -> Unit,
    index: Int
) {
    // index must be a valid position in motions, or this throws.
    val motion = motions[index]

    // Request the next page when one of the last items is shown
    if (index > motionItems.size - 3) {
        // With 20 items, indices 18 and 19 pass the check. The call runs in an effect keyed on
        // index and list size, so recomposition does not repeat it.
        LaunchedEffect(index, motionItems.size) {
            onLoadMore()
        }
    }

    MotionCard(
        modifier = Modifier.padding(8.dp),
        position = index,
        item = motion,
        exoPlayer = player,
        playerState = rememberPlayerState(motion.isPlaying, 1f, motion.videoUrl, motion.previewUrl, "${motion.collectionId}${motion.videoId}"),
        onAction = onMotionAction
    )
}
