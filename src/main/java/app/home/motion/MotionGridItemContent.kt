package app.home.motion

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.google.android.exoplayer2.ExoPlayer
import collection.MotionAction
import feed.cover.ui.MotionCard
import player.ui.PlayerState
import player.ui.rememberPlayerState
import revive.app.feature.home.domain.model.FeedCollectionItem

@Composable
internal fun MotionGridItemContent(
    index: Int,
    motions: List<FeedCollectionItem.Motion>,
    hasNextPage: Boolean,
    onNextPageAction: () -> Unit,
    autoPlay: Boolean,
    player: ExoPlayer,
    onMotionAction: (MotionAction) -> Unit,
) {
    // Request the next page once one of the last four items is composed
    if (index >= motions.size - 4 && hasNextPage) {
        // With 10 items, indices 6–9 pass the check. The call runs in an effect keyed on index and
        // list size, so recomposition does not repeat it. With fewer than four items, every index
        // triggers it.
        LaunchedEffect(index, motions.size) {
            onNextPageAction()
        }
    }
    // index must lie within motions.
    val motion = motions[index]

    val modifierAdd = Modifier.padding(bottom = 16.dp).fillMaxWidth()
    val playerState: PlayerState = rememberPlayerState(
        autoPlay && motion.isPlaying,
        1f,
        motion.videoUrl,
        motion.previewUrl,
        "${motion.collectionId}${motion.videoId}",
    )
    MotionCard(
        modifierAdd,
        index,
        motion,
        player,
        playerState,
        onMotionAction,
    )
}
