/*
 * Shows the onboarding screen for an animated result, with the preview filling the space above a
 * full-width continue button. One analytics page view is logged when the screen enters
 * composition. The shared player is taken from LocalPlayer and passed down to
 * AnimatePreviewContent, while mute and continue taps go straight to the caller's callbacks.
 */
package app.menu

import analytics.LocalAnalytics
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Button
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.toolbar.ToolbarBaseScreen
import animated.AnimatedContent as AnimatedReviveContent
import player.LocalPlayer

@Composable
fun OnboardingAnimateViewResult(
  animatedContent: AnimatedReviveContent,
  isHidden: Boolean,
  onMuteClick: (AnimatedReviveContent) -> Unit,
  onContinueClick: () -> Unit
) {
  val analytics = LocalAnalytics.current
  // The !! throws if no player was provided above this screen, so it must be composed under a
  // LocalPlayer provider.
  val player = LocalPlayer.current!!
  // Keyed on Unit, the event fires once each time the screen enters composition, not on every
  // recomposition.
  LaunchedEffect(Unit) {
    analytics.pageViewAnimation(true, null)
  }
  ToolbarBaseScreen({ }) {
    Column(
      modifier = Modifier
        .statusBarsPadding()
        .navigationBarsPadding()
        .padding(top = 56.dp)
        .fillMaxSize(),
      verticalArrangement = Arrangement.Center
    ) {
      // weight(1f) gives the preview all the height the button leaves, and wrapContentHeight then
      // centres the clipped video inside that band.
      BoxWithConstraints(
        modifier = Modifier
          .fillMaxWidth()
          .padding(horizontal = 16.dp)
          .weight(1f)
          .wrapContentHeight(),
        contentAlignment = Alignment.Center
      ) {
        AnimatePreviewContent(
          animatedContent = animatedContent,
          isHidden = isHidden,
          player = player,
          onMuteClick = onMuteClick
        )
      }
      Button(
        onClick = onContinueClick,
        modifier = Modifier
          .fillMaxWidth()
          .padding(horizontal = 48.dp, vertical = 16.dp)
          .height(56.dp)
      ) { }
    }
  }
}
