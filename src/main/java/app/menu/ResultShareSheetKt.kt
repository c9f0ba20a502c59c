/*
 * Builds the result screen: a rounded card above a row of share actions, layering a still image, a
 * video player, a bottom fade, the caller's toolbar and controls. It keeps no state. Taps become
 * ResultAction values sent to onResultAction, except the pro section and editor panel, which use
 * their own callbacks.
 */
package app.menu

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.unit.dp
import revive.app.feature.home.domain.model.FeedCollectionItem
import app.settings.sections.SettingsSection
import preview.ImagePreview as BackgroundImage
import editor.EditorPanel
import editor.MuteButton as IconWithBackgroundButton
import editor.EditorPanelAction as PanelAction
import app.ui.components.ProSection
import app.ui.components.ProSectionState
import app.home.motioncard.MotionItem
import actions.ShareActionsRow
import app.result.ResultAction
import player.ui.ComposablePlayerView
import player.ui.rememberPlayerState
import player.ui.LocalExoPlayer
import app.theme.ThemeColors
import animated.AnimatedContent

@Composable
fun ResultShareSheet(
    animatedContent: AnimatedContent,
    currentMotion: FeedCollectionItem.Motion,
    resultUri: String,
    dpi: Boolean,
    showPreview: Boolean,
    shareActions: List<SettingsSection>,
    onResultAction: (ResultAction) -> Unit,
    onPanelAction: ((PanelAction) -> Unit)? = null,
    onProAction: (ProSectionState) -> Unit = {},
    toolbar: @Composable () -> Unit
) {
    // A player must be provided through LocalExoPlayer above this call, or the !! throws.
    val exoPlayer = LocalExoPlayer.current!!
    Column(
        modifier = Modifier
            .fillMaxSize()
            .statusBarsPadding()
    ) {
        // The card takes whatever height the share row leaves. RoundedCornerShape(32) means 32
        // percent of the shorter side, so a 360dp by 600dp card gets 115.2dp corners.
        Surface(
            modifier = Modifier.weight(1f),
            shape = RoundedCornerShape(32),
            color = ThemeColors.CardBackground
        ) {
            // Children draw in order, so each later one sits on top of those before it.
            Box {
                BackgroundImage(
                    Uri.parse(animatedContent.processedContent.imagePath),
                    Modifier.fillMaxSize()
                )
                // imagePath goes to the player state as well as to the background image, and the
                // last argument is an empty composable from ShareResultLambdas.
                ComposablePlayerView(
                    // muted while the preview is shown
                    rememberPlayerState(
                        true,
                        if (showPreview) 0f else 1f,
                        resultUri,
                        animatedContent.processedContent.imagePath
                    ),
                    exoPlayer,
                    Modifier
                        .align(Alignment.Center)
                        .fillMaxWidth(),
                    0,
                    { ShareResultLambdas.resultSheetLambda() }
                )
                // Placed after the player so its gradient covers the lower part of the video under
                // the controls.
                FadeOverlay()
                toolbar()
                Column(
                    modifier = Modifier.align(Alignment.BottomStart)
                ) {
                    // With dpi false the pro section and its 12dp gap are skipped, and MotionItem
                    // sits alone at the bottom.
                    if (dpi) {
                        ProSection(
                            Modifier.padding(start = 12.dp),
                            onProAction
                        )
                        Spacer(modifier = Modifier.height(12.dp))
                    }
                    // The remembered lambda is rebuilt only when onResultAction changes, and it
                    // always sends ShareAction.Share.
                    MotionItem(
                        Modifier.padding(start = 8.dp, bottom = 8.dp),
                        currentMotion,
                        remember(onResultAction) {
                            { onResultAction(ResultAction.ShareAction.Share) }
                        }
                    )
                }
                // The icon's muted state mirrors animatedContent.isSelected, and the click reports
                // ContentClick with the same content.
                IconWithBackgroundButton(
                    modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .padding(12.dp),
                    onClick = {
                        onResultAction(ResultAction.ContentClick(animatedContent))
                    },
                    isMuted = animatedContent.isSelected
                )
                // Left out entirely when onPanelAction is null, its default.
                onPanelAction?.let { panel ->
                    EditorPanel(
                        Modifier.align(Alignment.CenterEnd),
                        panel
                    )
                }
            }
        }
        // Each chosen entry is wrapped with the current animatedContent into ShareSelected.
        ShareActionsRow(
            modifier = Modifier.navigationBarsPadding(),
            shareActions = shareActions,
            onClick = { onResultAction(ResultAction.ShareSelected(animatedContent, it)) }
        )
    }
}

/**
 * A 365dp gradient pinned to the bottom, running from CardBackground to Overlay. The BoxScope
 * receiver, needed for align, limits it to Box content.
 */
@Composable
fun BoxScope.FadeOverlay() {
    Spacer(
        modifier = Modifier
            .align(Alignment.BottomCenter)
            .height(365.dp)
            .fillMaxWidth()
            .background(
                Brush.verticalGradient(
                    0f to ThemeColors.CardBackground,
                    1f to ThemeColors.Overlay,
                )
            )
    )
}
