package feed.cover.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.google.android.exoplayer2.ExoPlayer
import feed.action.FeedAction
import player.ui.rememberPlayerState
import revive.app.feature.home.domain.model.FeedCollectionItem

/** One motion of a grid: its card, whose video plays while the motion is the playing one. */
@Composable
fun FeedMotionItems(
    modifier: Modifier,
    index: Int,
    motion: FeedCollectionItem.Motion,
    mediaExoPlayer: ExoPlayer?,
    onAction: (FeedAction) -> Unit,
) {
    val player = mediaExoPlayer ?: return
    val playerState = rememberPlayerState(motion.isPlaying, 1f, motion.videoUrl, motion.previewUrl, "${motion.collectionId}${motion.videoId}")
    MotionCard(modifier, index, motion, player, playerState, onAction)
}
