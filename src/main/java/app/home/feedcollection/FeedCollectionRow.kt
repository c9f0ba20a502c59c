/*
 * Renders a horizontally scrolling row of feed items. Motion items are drawn as fixed-width video
 * cards that all share one ExoPlayer, and cover items are drawn as clickable cover cards. Per-item
 * keys and content types let the lazy row keep and reuse slots by item kind. Only a motion item
 * whose ids match the passed motion is set to autoplay.
 */
package app.home.feedcollection

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import collection.MotionAction as CollectionAction
import feed.cover.ui.CoverCard.CoverItem
import feed.cover.ui.MotionCard
import player.ui.rememberPlayerState
import com.google.android.exoplayer2.ExoPlayer
import revive.app.feature.home.domain.model.FeedCollectionItem

@Composable
fun CollectionRow(
    modifier: Modifier = Modifier,
    motion: FeedCollectionItem.Motion?,
    items: List<FeedCollectionItem>,
    exoPlayer: ExoPlayer,
    onAction: (CollectionAction) -> Unit,
    onCoverClick: (FeedCollectionItem.Cover) -> Unit,
) {
    LazyRow(
        modifier = modifier,
    ) {
        // Motion items are keyed by their id and display collection id, covers by their preview
        // URL, and any other kind falls back to its list index.
        items(
            count = items.size,
            key = { index ->
                when (val item = items[index]) {
                    is FeedCollectionItem.Motion -> {
                        "motion-${item.id}:${item.displayCollectionId}"
                    }

                    is FeedCollectionItem.Cover -> {
                        item.previewUrl
                    }

                    else -> index
                }
            },
            contentType = { index ->
                when (items[index]) {
                    is FeedCollectionItem.Motion -> "motion"
                    is FeedCollectionItem.Cover -> "cover"
                    else -> null
                }
            },
        ) { index ->
            when (val item = items[index]) {
                is FeedCollectionItem.Motion -> {
                    // The 16dp end padding applies only to the last item, where items.size ==
                    // index + 1. For example, with 3 items only index 2 gets it, so the row ends
                    // with the same margin it starts with. The player state key matches the motion
                    // part of the item key, so the remembered player state follows the same id and
                    // collection pair.
                    MotionCard(
                        position = index,
                        item = item,
                        modifier =
                            Modifier
                                .padding(
                                    start = 16.dp,
                                    top = 16.dp,
                                    end = if (items.size == index + 1) 16.dp else 0.dp,
                                ).width(170.dp),
                        exoPlayer = exoPlayer,
                        playerState =
                            rememberPlayerState(
                                autoPlay = item.matchesIds(motion),
                                volume = 1.0f,
                                videoUrl = item.videoUrl,
                                placeholderUrl = item.previewUrl,
                                key = "${item.id}:${item.displayCollectionId}",
                            ),
                        onAction = onAction,
                    )
                }

                is FeedCollectionItem.Cover -> {
                    // Cover cards use the same start, top and last-item end padding as motion
                    // cards, but they have no fixed width.
                    CoverItem(
                        cover = item,
                        modifier =
                            Modifier
                                .padding(
                                    start = 16.dp,
                                    top = 16.dp,
                                    end = if (items.size == index + 1) 16.dp else 0.dp,
                                ),
                        onClick = onCoverClick,
                    )
                }
            }
        }
    }
}
