/*
 * Shows one motion item as a 200dp rounded card, with a video player filling it and overlays on
 * top: a state button, a favourite toggle, an optional status icon and a count badge. The state
 * button and favourite toggle fade in or out through one Animatable driven by isActive. The video
 * autoplays only when the item is flagged playing and the gallery sheet is collapsed. Clicks go
 * back to the caller as MotionAction values carrying the card's index and item. The favourite flag
 * is held locally and flipped before the action is reported.
 */
package carousel.content

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.feed.SheetValue
import motion.MotionAction
import com.google.android.exoplayer2.ExoPlayer
import feed.cover.ui.CountBadge
import feed.cover.ui.StatusIcon
import feed.cover.ui.StateButton
import player.ui.ComposablePlayerView
import player.ui.rememberPlayerState
import app.ui.components.IconCollection
import revive.app.feature.home.domain.model.FeedCollectionItem

@Composable
fun CarouselCard(
    modifier: Modifier = Modifier,
    index: Int,
    item: FeedCollectionItem.Motion,
    isActive: Boolean,
    exoPlayer: ExoPlayer,
    galleryState: SheetValue,
    onMotionAction: (MotionAction) -> Unit
) {
    // Seeded from item.isFavourite only on first composition, because remember has no key, so
    // later changes to item.isFavourite do not reset it. Toggling flips this copy first, so the
    // icon changes right away without waiting for the caller.
    var isFavourite by remember { mutableStateOf(item.isFavourite) }

    // Keyed on videoUrl, so a new video gets a new animatable that starts at its final alpha (1
    // when active, 0 otherwise) instead of fading from the previous card's value.
    val fadeAnim = remember(item.videoUrl) {
        Animatable(if (isActive) 1f else 0f)
    }
    // A change of video or active flag cancels any fade still running and starts a new one toward
    // the new target.
    LaunchedEffect(item.videoUrl, isActive) {
        if (isActive) fadeAnim.animateTo(1f)
        else fadeAnim.animateTo(0f)
    }

    // For example, an item flagged playing while the sheet is not COLLAPSED gives false, so the
    // player is created with autoPlay off.
    val isPlayingEnabled = item.isPlaying && galleryState == SheetValue.COLLAPSED

    val state = player.ui.rememberPlayerState(
        autoPlay = isPlayingEnabled,
        volume = 1f,
        videoUrl = item.videoUrl,
        placeholderUrl = item.previewUrl
    )


    // Width is fixed at 200dp, while height comes from the caller's modifier or the content. The
    // clip rounds the player and every overlay together.
    Box(
        modifier = modifier
            .width(200.dp)
            .clip(RoundedCornerShape(24.dp))
    ) {
        ComposablePlayerView(
            state = state,
            exoPlayer = exoPlayer,
            modifier = Modifier.fillMaxSize(),
            flags = 4,
        )

        StateButton(
            modifier = Modifier.alpha(fadeAnim.value),
            playerState = state,
            onClick = {
                onMotionAction(MotionAction.MotionClick(index, item))
            }
        )

        IconCollection(
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .alpha(fadeAnim.value)
                .padding(12.dp),
            isVideoSelect = isFavourite,
            onClick = {
                isFavourite = !isFavourite
                onMotionAction(MotionAction.FavouriteToggle(index, item))
            }
        )

        // The status icon is not tied to fadeAnim, so it stays fully visible on inactive cards.
        if (item.isPro) {
            StatusIcon(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(12.dp)
                    .width(32.dp)
            )
        }
        // The badge needs both the flag and a non-null formattedCount, so a null count shows
        // nothing even when the flag is on.
        if (item.isAnimateCountEnabled) {
            item.formattedCount?.let {
                CountBadge(
                    modifier = Modifier.padding(12.dp),
                    count = it
                )
            }
        }
    }
}
