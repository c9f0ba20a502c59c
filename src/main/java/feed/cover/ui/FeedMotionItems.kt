/*
 * Renders one motion feed item as a square, rounded video tile with overlay controls, followed by
 * a title and a subtitle. MotionRow builds a PlayerState from the item and hands it to MotionCard.
 * MotionCard passes that state, together with the caller's shared ExoPlayer, to the video surface
 * and to the play/pause overlay. Every user interaction leaves through the single onAction
 * callback as a MotionAction. Click and Play actions also carry the item's row position.
 */
package feed.cover.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.theme.AppTheme
import app.ui.components.IconCollection
import com.google.android.exoplayer2.ExoPlayer
import collection.MotionAction as FeedAction
import player.ui.ExoPlayerComposable
import player.ui.PlayerState
import player.ui.rememberPlayerState
import revive.app.R
import revive.app.feature.home.domain.model.FeedCollectionItem

/**
 * Card layout for a motion feed item.
 *
 * @param modifier       Optional [Modifier] applied to the card host.
 * @param position       Position of this item within its feed row.
 * @param item           Motion card data describing the clip and its status.
 * @param exoPlayer      Shared ExoPlayer instance managed by the caller.
 * @param playerState    Playback state rendered by the player and its overlay button.
 * @param onAction       Called when the user interacts with this card.
 */
@Composable
fun MotionCard(
    modifier: Modifier = Modifier,
    position: Int,
    item: FeedCollectionItem.Motion,
    exoPlayer: ExoPlayer,
    playerState: PlayerState,
    onAction: (FeedAction) -> Unit,
    ) {
    Column(modifier = modifier) {
        // A tap anywhere on the tile that no overlay handles reports Click with the item and its
        // position. The clip also rounds the video corners, because the player is drawn inside
        // this box.
        Box(
            modifier = Modifier
                .aspectRatio(1f)
                .fillMaxWidth()
                .clip(RoundedCornerShape(32.dp))
                .clickable { onAction(FeedAction.Click(item, position)) },
        ) {

            // The video is declared first, so every later child of the Box is stacked above it.
            // The trailing content lambda is left empty.
            ExoPlayerComposable(
                playerState,
                exoPlayer,
                Modifier.fillMaxSize(),
            ) { }

            // ── State button ──────────────────────────────────────────────────
            StateButton(
                playerState = playerState,
                onClick = { onAction(FeedAction.Play(item, position)) },
            )

            // This favourite toggle sits at the bottom-right. Unlike Click and Play,
            // AddToFavourite carries only the item and not its position. The icon's selected state
            // follows item.isSelected.
            IconCollection(
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(12.dp),
                onClick = {
                    onAction(
                        FeedAction.AddToFavourite(
                            item,
                        )
                    )
                },
                isVideoSelect = item.isSelected,
            )
            // ── Status badge ──────────────────────────────────────────────────
            when {

                // showLabel is checked first, so when both showLabel and showCount are true, only
                // the title pill appears and the count stays hidden.
                item.showLabel -> TitleText(
                    modifier = Modifier
                        .align(Alignment.TopStart)
                        .padding(12.dp),
                )

                // If showCount is true but count is null, nothing is drawn here. The badge gets no
                // align, so it sits at the Box's default top-start corner.
                item.showCount -> item.count?.let {
                    CountBadge(
                        modifier = Modifier.padding(12.dp),
                        count = it
                    )
                }
            }

            // This check is separate from the label/count choice above, so the top-end status icon
            // can appear together with either of them.
            if (item.showStatusIcon) {
                StatusIcon(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(12.dp)
                        .size(32.dp),
                )
            }
        }

        Spacer(Modifier.height(16.dp))

        // ── Labels ───────────────────────────────────────────────────────────────
        Text(
            text = item.title,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.body1,
        )

        Spacer(Modifier.height(4.dp))

        // The subtitle is drawn at half opacity. Unlike the title it sets no overflow, so text
        // longer than one line is clipped rather than ellipsized.
        Text(
            modifier = Modifier.alpha(0.5f),
            text = item.subtitle,
            fontWeight = FontWeight.Normal,
            maxLines = 1,
            style = MaterialTheme.typography.subtitle1,
        )
    }

}

/**
 * Convenience overload that remembers a [PlayerState] for [item] and delegates to
 * [MotionCard].
 */
@Composable
fun MotionRow(
    modifier: Modifier = Modifier,
    position: Int,
    item: FeedCollectionItem.Motion,
    exoPlayer: ExoPlayer,
    onAction: (FeedAction) -> Unit,
) {
    // Each card gets its own PlayerState, built from the item's videoUrl, a fixed 1f, its volume
    // and playWhenReady. The ExoPlayer itself stays the caller's shared instance.
    MotionCard(
        modifier = modifier,
        position = position,
        item = item,
        exoPlayer = exoPlayer,
        playerState = rememberPlayerState(
            item.videoUrl,
            1f,
            item.volume,
            item.playWhenReady
        ),
        onAction = onAction
    )
}

/**
 * Draws a pill-shaped count label with a music-note icon. RoundedCornerShape(100) is
 * percent-based, so at 26.dp height both ends are full half-circles.
 */
@Composable
fun CountBadge(modifier: Modifier = Modifier, count: String) {
    // The caller's modifier is applied before background, so padding passed in (12.dp from
    // MotionCard) lies outside the pill. The trailing padding lies inside it, keeping the icon
    // near the left edge and the text off the right edge.
    Row(
        modifier = modifier
            .background(
                color = AppTheme.Surface,
                shape = RoundedCornerShape(100),
            )
            .wrapContentWidth()
            .height(26.dp)
            .padding(start = 4.dp, end = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            painter = painterResource(R.drawable.ic_music_note_24),
            contentDescription = "Musical note",
            modifier = Modifier.size(18.dp),
            tint = AppTheme.Primary,
        )
        Spacer(Modifier.width(4.dp))
        Text(
            text = count,
            style = MaterialTheme.typography.button,
            color = Color.White,
        )
    }
}
