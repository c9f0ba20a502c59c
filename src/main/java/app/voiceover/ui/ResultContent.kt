/*
 * Builds the result screen for a finished voiceover. A rounded card layers a still image, a video
 * player for the rendered file, a darkening gradient, the caller's toolbar, an optional editor
 * panel, a re-record prompt and a mute toggle, and a row of share actions sits below the card. The
 * screen keeps no state of its own. Every button hands the current VoiceoverResult back through a
 * callback, so the caller decides what changes and recomposes with a new result. The player is
 * read from LocalExoPlayer, so an enclosing scope must provide one.
 */
package app.voiceover.ui

import actions.ShareActionsRow
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import cards.ContentCard
import editor.EditorPanel
import editor.EditorPanelAction
import editor.MuteButton
import media.IconContainer
import palette.AppColors
import player.ui.ComposablePlayerView
import player.ui.LocalExoPlayer
import player.ui.rememberPlayerState
import preview.ImagePreview
import results.VoiceoverResult
import sharing.ShareAction
import revive.app.R

@Composable
fun ResultContent(
    resultContent: VoiceoverResult,
    shareActions: List<ShareAction>,
    onShareAction: (VoiceoverResult, ShareAction) -> Unit,
    onEditorPanelAction: (EditorPanelAction) -> Unit,
    onOverWriteClick: (VoiceoverResult) -> Unit,
    onMuteClick: (VoiceoverResult) -> Unit,
    toolbar: @Composable () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The !! throws when LocalExoPlayer currently holds null, so this screen cannot render without
    // a player supplied above it.
    val exoPlayer = LocalExoPlayer.current!!
    Column(
        modifier = modifier.fillMaxSize().statusBarsPadding(),
    ) {
        ContentCard(
            Modifier.clipToBounds(),
            RoundedCornerShape(percent = 32),
            AppColors.background,
        ) {
            Box {
                // One image path feeds both the still preview drawn under the player and the
                // player state below.
                val uri = Uri.parse(resultContent.processedContent.imagePath)
                ImagePreview(uri, Modifier.fillMaxSize())
                // Muted results play the video silently
                val volume = if (resultContent.isMuted) 0f else 1f
                val absolutePath = resultContent.file.absolutePath
                // Box draws its children in order, so the player sits above the preview image and
                // below the backdrop, toolbar and controls that follow.
                ComposablePlayerView(
                    rememberPlayerState(true, volume, absolutePath, resultContent.processedContent.imagePath),
                    exoPlayer,
                    Modifier.align(Alignment.Center).fillMaxWidth(),
                    0,
                    VoiceoverLambdas.voiceoverEditorLambda,
                )
                // Added after the player so the gradient covers its lower 365 dp, beneath the
                // controls that are drawn later.
                ResultBackdrop()
                toolbar()
                Column(modifier = Modifier.align(Alignment.BottomStart)) {
                    // The spacer is tied to the panel, so when the panel is hidden the prompt
                    // stays at the bottom with no gap above it.
                    if (resultContent.showEditorPanel) {
                        EditorPanel(Modifier.padding(start = 12.dp), onEditorPanelAction)
                        Spacer(modifier = Modifier.height(12.dp))
                    }
                    // Both this callback and the mute one capture resultContent from the current
                    // composition, so they report the result as it was last drawn.
                    PromptWithRetry(
                        onClick = { onOverWriteClick(resultContent) },
                        modifier = Modifier.padding(start = 8.dp, bottom = 8.dp),
                    )
                }
                MuteButton(
                    isMuted = resultContent.isMuted,
                    onClick = { onMuteClick(resultContent) },
                    modifier = Modifier.align(Alignment.BottomEnd).padding(12.dp),
                )
            }
        }
        // Placed outside the card and padded for the navigation bar, so the share buttons stay
        // clear of the system bar.
        ShareActionsRow(
            modifier = Modifier.navigationBarsPadding(),
            shareActions = shareActions,
            onClick = { onShareAction(resultContent, it) },
        )
    }
}

/**
 * Fills the bottom 365 dp of the enclosing Box with a vertical gradient from AppColors.background
 * at the top to AppColors.backdropEnd at the bottom. The BoxScope receiver is needed for align.
 */
@Composable
fun BoxScope.ResultBackdrop() {
    Spacer(
        modifier = Modifier.align(Alignment.BottomCenter)
            .height(365.dp)
            .fillMaxWidth()
            .background(
                Brush.verticalGradient(
                    listOf(
                        AppColors.background,
                        AppColors.backdropEnd,
                    )
                )
            )
    )
}

/**
 * The whole row, including the icon and both texts, is one click target. Because clip comes before
 * clickable, the click ripple is also cut to the rounded shape.
 */
@Composable
fun PromptWithRetry(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Used for both the row height and the icon's square size, so the 48 dp icon exactly fills the
    // row height.
    val retryButtonWidth = 48.dp
    Row(
        modifier = modifier
            .height(retryButtonWidth)
            .wrapContentWidth()
            .clip(RoundedCornerShape(percent = 20))
            .clickable(onClick = onClick),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        IconContainer(
            Modifier.size(retryButtonWidth),
            content = VoiceoverLambdas.rerecordButtonLambda,
        )
        Spacer(modifier = Modifier.width(8.dp))
        // A bold title and a smaller caption, stacked and centred vertically beside the icon.
        Column(verticalArrangement = Arrangement.Center) {
            Text(
                text = stringResource(R.string.quarolia_rerecord_title),
                color = AppColors.onBackground,
                style = MaterialTheme.typography.body1.copy(fontWeight = FontWeight.SemiBold),
            )
            Text(
                text = stringResource(R.string.quarolia_rerecord_text),
                color = AppColors.onBackground,
                style = MaterialTheme.typography.caption,
            )
        }
    }
}
