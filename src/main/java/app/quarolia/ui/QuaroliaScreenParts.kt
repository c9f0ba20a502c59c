package app.quarolia.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.graphics.Color
import app.recorder.RecorderEvent
import app.recorder.RecorderUiState
import app.settings.sections.SettingsSection
import revive.app.feature.core.data.model.error.ReviveError
import results.VoiceoverResult
import snackbar.AppSnackbarHost
import snackbar.AppSnackbarState
import snackbar.rememberAppSnackbarState

/**
 * The recording: the photo with the recorder over it. Press and hold records, release stops, a
 * tap plays the recording back; undo throws it away and send has it lip-synced.
 */
@Composable
fun BoxScope.RecorderControls(
    preview: String,
    recorderState: RecorderUiState,
    onRecord: () -> Unit,
    onStop: () -> Unit,
    onPlay: () -> Unit,
    onRerecord: () -> Unit = {},
    onSend: () -> Unit = {},
    onBack: () -> Unit = {},
) {
    RecorderScreen(
        imageUrl = preview,
        recorderState = recorderState,
        onRecorderEvent = { event ->
            when (event) {
                RecorderEvent.Tick -> onRecord()
                RecorderEvent.Done, RecorderEvent.Stop -> onStop()
                RecorderEvent.Start -> onPlay()
                RecorderEvent.Undo -> onRerecord()
            }
        },
        onConfirmClick = onSend,
        onBackClick = onBack,
    )
}

/**
 * The lip-synced result ([resultBackDropState]) with its share row. Its re-record prompt runs
 * [onRetry], its close button [onDismiss]; it draws that prompt itself, so [bottomContent] (the
 * same prompt) is not drawn again. Mute is the player's own: it changes nothing in the result, and
 * the tap goes to [onMute].
 */
@Composable
fun ResultContent(
    error: ReviveError?,
    resultBackDropState: VoiceoverResult,
    onRetry: () -> Unit,
    onDismiss: () -> Unit,
    onShare: (VoiceoverResult, SettingsSection) -> Unit,
    bottomContent: @Composable () -> Unit,
    onMute: (Boolean) -> Unit = {},
) {
    var muted by remember(resultBackDropState) { mutableStateOf(resultBackDropState.isMuted) }
    app.voiceover.ui.ResultContent(
        resultContent = resultBackDropState.copy(isMuted = muted),
        shareActions = SettingsSection.primarySections,
        onShareAction = onShare,
        onEditorPanelAction = {},
        onOverWriteClick = { onRetry() },
        onMuteClick = { muted = !muted; onMute(muted) },
        // Inset from the card's wide rounded corner, which would clip it away.
        toolbar = { Row(Modifier.padding(36.dp)) { IconButtonContent(onDismiss).content() } },
    )
}

/** The re-record prompt under the name the screen gives its callback. */
@Composable
fun PromptWithRetry(onRetry: () -> Unit, modifier: Modifier = Modifier) =
    app.voiceover.ui.PromptWithRetry(onClick = onRetry, modifier = modifier)

/** The screen's snackbars. */
object CoroutineLauncher {
    @Composable
    fun rememberSnackbarState(): AppSnackbarState = rememberAppSnackbarState()

    @Composable
    fun show(state: AppSnackbarState, modifier: Modifier) = AppSnackbarHost(state, modifier)
}

/** Shows [message], with [icon] when given, and waits until it is gone. */
suspend fun AppSnackbarState.show(message: String, icon: Int? = null, iconTint: Color = Color.Unspecified) {
    showSnackbar(message = message, smallDrawableResId = icon)
}

/** The header: [navigation] at the start, [content] at the end. */
@Composable
fun TabLayout(content: @Composable () -> Unit, navigation: @Composable () -> Unit) {
    ui.tabs.TabLayout(trailingIcon = navigation, tabs = { content() })
}
