/*
 * Draws an animated result as a centred video clipped to rounded corners, with a mute button in
 * the bottom-end corner. It keeps no state: the mute state is read from the content, and a tap
 * only hands the content back through onMuteClick, so the caller must update it.
 */
package app.menu

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import editor.MuteButton as IconButton
import com.google.android.exoplayer2.ExoPlayer
import animated.AnimatedContent as AnimatedReviveContent
import player.VideoPlayer
import player.rememberVideoPlayer

/**
 * Being an extension on BoxWithConstraintsScope gives it access to align, so it has to be called
 * inside a BoxWithConstraints.
 */
@Composable
internal fun BoxWithConstraintsScope.AnimatePreviewContent(
  animatedContent: AnimatedReviveContent,
  isHidden: Boolean,
  player: ExoPlayer,
  onMuteClick: (AnimatedReviveContent) -> Unit,
) {
  // The frame's ratio is the result's width over its height, e.g. 1080 by 1920 gives 0.5625.
  val processingResult = animatedContent.processingResult
  VideoPlayer(
    // a hidden preview plays without sound
    rememberVideoPlayer(true, if (isHidden) 0f else 1f, animatedContent.file.absolutePath),
    player,
    Modifier
      .clip(RoundedCornerShape(24.dp))
      .align(Alignment.Center)
      .aspectRatio(processingResult.width.toFloat() / processingResult.height),
    0
  ) { }
  IconButton(
    isMuted = animatedContent.isMuted,
    modifier = Modifier
      .align(Alignment.BottomEnd)
      .padding(12.dp),
    onClick = { onMuteClick(animatedContent) }
  )
}
