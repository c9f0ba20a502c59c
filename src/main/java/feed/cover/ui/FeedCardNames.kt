package feed.cover.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Shape
import coil.size.Size
import app.theme.AppTheme
import player.ui.PlayerState
import products.ProductIdsProvider
import revive.app.feature.home.domain.model.FeedCollectionItem

/* The names the feed cards read a motion and a player state by. */

/** The "new" label shows on a motion published as new. */
val FeedCollectionItem.Motion.showLabel: Boolean get() = isNew

/** The animate counter shows where the motion enables it. */
val FeedCollectionItem.Motion.showCount: Boolean get() = isAnimateCountEnabled

val FeedCollectionItem.Motion.count: String? get() = formattedCount

/** Premium motions carry the pro mark. */
val FeedCollectionItem.Motion.showStatusIcon: Boolean get() = isPro

/** The card's favourite icon is filled for a favourite motion. */
val FeedCollectionItem.Motion.isSelected: Boolean get() = isFavourite

/** Feed previews play muted, and only the motion the list marks as playing starts. */
val FeedCollectionItem.Motion.volume: Float get() = 0f

val FeedCollectionItem.Motion.playWhenReady: Boolean get() = isPlaying

/** A motion card's player state from the item's video, volume and play flag. */
@Composable
fun rememberPlayerState(videoUrl: String, speed: Float, volume: Float, playWhenReady: Boolean): PlayerState =
    player.ui.rememberPlayerState(playWhenReady, volume * speed, videoUrl)

/** Playing: the player was asked to play this state's item; ready: its first frame is drawn. */
val PlayerState.isPlaying: State<Boolean> get() = playWhenReady

val PlayerState.isReady: State<Boolean> get() = isPrepared

/** The pro mark of a premium motion. */
@Composable
fun StatusIcon(modifier: Modifier = Modifier) {
    Icon(Icons.Filled.Star, contentDescription = "Pro", modifier = modifier, tint = AppTheme.Accent)
}

/** A card clipped to [shape] that reports taps anywhere on it. */
@Composable
fun ProductIdsProvider.clickableCard(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    shape: Shape = CircleShape,
    content: @Composable () -> Unit,
) {
    Box(modifier.clip(shape).clickable(onClick = onClick)) { content() }
}

/** The size a cover image is decoded at. */
fun ProductIdsProvider.imageSize(width: Int, height: Int): Size = Size(width, height)
