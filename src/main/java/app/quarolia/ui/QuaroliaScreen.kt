/*
 * Hosts the Quarolia flow in Compose by collecting the view model's state and mapping each
 * RevoiceUiState subclass to a content composable whose callbacks send events back. The subclasses
 * are imported under local aliases: Initial as LoadingState, Loading as MenuState, Content as
 * RecorderState and Preview as ResultState. Flags derived from the recorder state drive a shared
 * ExoPlayer taken from LocalExoPlayer, covering loading a recorded WAV, play and pause with
 * seeking, and repeat mode. A back-press callback, a player listener and the subscription result
 * recipient also feed events into the model. One-shot screen effects become navigation, permission
 * requests and snackbars.
 */
package app.quarolia.ui

import android.Manifest
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionStatus
import com.google.accompanist.permissions.rememberPermissionState
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import navigation.AppNavigator
import app.navigation.HomeScreenDestination
import app.navigation.SubscriptionScreenDestination
import com.ramcosta.composedestinations.result.ResultRecipient
import app.menu.AnimateProcessing
import app.toolbar.VideoPreview
import app.voiceover.ui.ResultContent
import app.voiceover.ui.PromptWithRetry
import app.recorder.RecorderUiState
import app.theme.AppColors
import app.permissions.showPermissionRationale
import app.text.textOf
import feature.events.SubscriptionEffect
import feature.events.PreviewEvent
import contract.RevoiceUiState.Initial as LoadingState
import contract.RevoiceUiState.Loading as MenuState
import contract.RevoiceUiState.Content as RecorderState
import contract.RevoiceUiState.Preview as ResultState
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import player.ui.LocalExoPlayer
import app.error.ErrorDialog
import ui.tabs.TabLayout
import ui.tabs.TabLayoutBackButton
import ui.tabs.TabLayoutButton
import revive.app.R
import revive.app.feature.core.data.model.error.ReviveError
import revive.app.feature.quarolia.main.presentation.QuaroliaViewModel
import revive.app.feature.subscription.presentation.SubscriptionResult

/**
 * Quarolia screen that renders the model's state and forwards every user action to the model as a
 * PreviewEvent. One-off effects are collected separately.
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun QuaroliaScreen(
    navigator: AppNavigator,
    subscriptionResultRecipient: ResultRecipient<SubscriptionScreenDestination, SubscriptionResult>,
    model: QuaroliaViewModel = viewModel()
) {

    val state by model.state.collectAsState()

    val context = LocalContext.current
    // Requires an ExoPlayer provided through LocalExoPlayer; the !! throws if none is set, before
    // anything is drawn.
    val player = LocalExoPlayer.current!!
    val snackbarState = CoroutineLauncher.rememberSnackbarState()

    // The callback reports the user's answer to the RECORD_AUDIO request that is launched from
    // RequestPermissionEffect further down.
    val permissionState = rememberPermissionState(Manifest.permission.RECORD_AUDIO) {
        model.sendEvent(PreviewEvent.OnPermissionResult(it))
    }

    // Keyed on state, so the derived value is rebuilt on each new state. It is true only for a
    // Content state whose recorderState is Recorded with isPlaying set. Any other state, or a null
    // recorderState, yields false.
    val isPlaying by remember(state) {
        derivedStateOf {
            (state as? RecorderState)?.recorderState?.let {
                when (it) {
                    is RecorderUiState.Recorded -> it.isPlaying
                    else -> false
                }
            } ?: false
        }
    }

    // True for any Content state whose recorderState is Recorded, regardless of whether it is
    // playing.
    val isRecorded by remember(state) {
        derivedStateOf {
            (state as? RecorderState)?.recorderState?.let {
                when (it) {
                    is RecorderUiState.Recorded -> true
                    else -> false
                }
            } ?: false
        }
    }

    // True whenever the state is Content, whatever its recorderState holds.
    val isRecording by remember(state) {
        derivedStateOf {
            (state as? RecorderState)?.let { true } ?: false
        }
    }


    val onBackPressedDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher

    // Enabled from creation and remembered once. While it is registered, every back press is
    // consumed here and sent to the model as ErrorOccurred instead of popping the screen.
    val backCallback = remember {
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                model.sendEvent(PreviewEvent.ErrorOccurred)
            }
        }
    }

    // Entering a Content state turns repeat off. When the key changes or the screen leaves,
    // onDispose sets REPEAT_MODE_ONE again. For example, going from Content to Preview disposes
    // with repeat ONE, and the new run with false leaves it unchanged.
    DisposableEffect(isRecording) {
        if (isRecording) {
            player.repeatMode = Player.REPEAT_MODE_OFF
        }
        onDispose { player.repeatMode = Player.REPEAT_MODE_ONE }
    }

    // The callback is added only when a dispatcher exists. It is detached when the dispatcher
    // changes or the screen leaves.
    DisposableEffect(onBackPressedDispatcher) {
        onBackPressedDispatcher?.addCallback(backCallback)
        onDispose { backCallback.remove() }
    }


    // Keyed on Unit, so one listener is attached for the screen's whole time in composition. It
    // reports only STATE_ENDED as OnPlaybackEnded.
    DisposableEffect(Unit) {
        val listener = object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                if (playbackState == Player.STATE_ENDED) {
                    model.sendEvent(PreviewEvent.OnPlaybackEnded)
                }
            }
        }
        player.addListener(listener)

        onDispose {
            player.removeListener(listener)
        }
    }

    // Keyed on the boolean, so it reruns only when isRecorded flips, not for every new Recorded
    // state. It reads state at launch time and returns early unless the recorder holds a Recorded
    // result.
    LaunchedEffect(isRecorded) {

        val audioFile = (state as? RecorderState)?.recorderState as? RecorderUiState.Recorded ?: return@LaunchedEffect

        player.apply {
            setMediaItem(MediaItem.fromUri(audioFile.wavFilePath))
            // Playback starts right after prepare only if the Recorded state already says it is
            // playing. Otherwise the media is just loaded.
            playWhenReady = audioFile.isPlaying
            volume = 1.0f
            prepare()
        }

    }


    // Mirrors the derived flag into playWhenReady, pausing when false. On resume it seeks to the
    // stored progress; a null progress means 0. For example, audioProgressMs 1500 with the player
    // at 0 seeks to 1500, while matching positions skip the seek.
    LaunchedEffect(isPlaying) {
        player.playWhenReady = isPlaying

        if (isPlaying) {
            val audioFile = (state as? RecorderState)?.recorderState as? RecorderUiState.Recorded?

            val position = audioFile?.audioProgressMs ?: 0L
            if (position != player.currentPosition) {
                player.seekTo(position)
            }
        }
    }


    // Only a Success result reaches the model; other result events are dropped.
    subscriptionResultRecipient.onResult { result: ResultEvent<SubscriptionResult> ->
        if (result is ResultEvent.Success) {
            model.sendEvent(PreviewEvent.OnSubscriptionResult(result.value))
        }
    }


    VideoPreview.Scaffold(

        content = {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .navigationBarsPadding()
                    .statusBarsPadding()
            ) {
                // The flow screens are listed here. The else branch renders nothing for any other
                // RevoiceUiState.
                when (val data = state) {
                    is LoadingState -> {
                        // The Initial state shows an empty box.
                        Box(modifier = Modifier) {}
                    }

                    is ResultState -> {
                        // Both onRetry and the bottom prompt send the same ProcessingRetried
                        // event. onMute calls toggleMuteJob directly instead of going through
                        // sendEvent.
                        ResultContent(
                            error = data.error,
                            resultBackDropState = data.resultBackDropState,
                            onRetry = { model.sendEvent(PreviewEvent.ProcessingRetried) },
                            onDismiss = {
                                model.sendEvent(PreviewEvent.ErrorOccurred)
                            },
                            onShare = { media, target -> model.sendEvent(PreviewEvent.OnShareClick(media, target)) },
                            onMute = { model.toggleMuteJob(it) },
                            bottomContent = {
                                PromptWithRetry(onRetry = { model.sendEvent(PreviewEvent.ProcessingRetried) })
                            },
                        )
                    }

                    is RecorderState -> {
                        // Recorder controls get the preview and recorder state. Each button maps
                        // one-to-one onto a PreviewEvent.
                        RecorderControls(
                            data.preview,
                            data.recorderState,
                            onRecord = { model.sendEvent(PreviewEvent.OnRecordClick) },
                            onStop = { model.sendEvent(PreviewEvent.OnStopClick) },
                            onPlay = { model.sendEvent(PreviewEvent.OnPlayClick) },
                            onRerecord = { model.sendEvent(PreviewEvent.OnRerecordClick) },
                            onSend = { model.sendEvent(PreviewEvent.OnSendClick) },
                            onBack = { model.sendEvent(PreviewEvent.OnCloseClick) },
                        )
                    }

                    is MenuState -> {
                        // The processing view shows the resolved message text, the progress value
                        // and the preview, with cancel and retry mapped to events.
                        AnimateProcessing(
                            textOf(data.message), data.progress, data.preview,
                            onCancel = { model.sendEvent(PreviewEvent.OnCancelClick) },
                            onRetry = { model.sendEvent(PreviewEvent.ProcessingRetried) },
                        )
                    }

                    else -> {

                    }
                }


                // Placed after the state content inside the Box, so the snackbar draws on top of
                // it, anchored at the bottom above the navigation bar.
                CoroutineLauncher.show(
                    snackbarState,
                    Modifier
                        .align(Alignment.BottomCenter)
                        .navigationBarsPadding()
                )
            }
        }
    )


    val showError = rememberUpdatedState(false)
    val errorValue = rememberUpdatedState<ReviveError?>(null)
    if (showError.value) {
        ErrorDialog(
            showError,
            errorValue.value ?: ReviveError.GeneralError(),
            onDismiss = {},
        )
    }

    // Effects are collected only while the screen is at least STARTED; each one is handled in its own coroutine
    val lifecycleOwner = LocalLifecycleOwner.current
    // This scope lives as long as the composable, so a handler already launched keeps running even
    // when flowWithLifecycle stops collecting below STARTED.
    val effectScope = rememberCoroutineScope()
    // The constant key makes this collector start once per entry into composition, with no restart
    // on recomposition.
    LaunchedEffect("VIEW_EFFECTS_LAUNCH_KEY") {
        model.screenEffects
            .flowWithLifecycle(lifecycleOwner.lifecycle, Lifecycle.State.STARTED)
            .onEach { effect ->
                effectScope.launch {
                    when (effect) {
                        is SubscriptionEffect.NavigateToSubscriptionScreen -> {
                            navigator.navigate(
                                SubscriptionScreenDestination(effect.source)
                            )
                        }

                        SubscriptionEffect.RequestPermissionEffect -> {
                            // A status other than Granted first tells the model with
                            // PermissionNotGranted. The system request is then launched either
                            // way, and its answer comes back through the callback given to
                            // rememberPermissionState.
                            if (permissionState.status != PermissionStatus.Granted) {
                                model.sendEvent(PreviewEvent.PermissionNotGranted)
                            }
                            permissionState.launchPermissionRequest()
                        }

                        // Tells the model a permission given before, so the first record tap records.
                        SubscriptionEffect.CheckPermissionEffect -> {
                            if (permissionState.status == PermissionStatus.Granted) {
                                model.sendEvent(PreviewEvent.OnPermissionResult(true))
                            }
                        }

                        SubscriptionEffect.ShowLipsyncError -> {
                            // Shows the lipsync error text from resources.
                            snackbarState.show(context.getString(R.string.quarolia_lipsync_error))
                        }

                        SubscriptionEffect.ShowPermissionRationaleEffect -> {
                            // Hands the styled recordAudioRationale text to
                            // showPermissionRationale together with the snackbar state.
                            showPermissionRationale(snackbarState, context, recordAudioRationale)
                        }

                        is SubscriptionEffect.ShowAppAbsent -> {
                            // The message is formatted with the effect's appName, and the icon
                            // comes from the effect's action with the shared snackbar tint.
                            snackbarState.show(
                                message = context.getString(
                                    R.string.share_app_absent,
                                    effect.appName
                                ),
                                icon = effect.action.iconRes,
                                iconTint = AppColors.snackbarIconTint
                            )
                        }

                        is SubscriptionEffect.RetryEffect -> {
                            // RetryEffect shows the save-completed message with its icon.
                            snackbarState.show(
                                icon = R.drawable.ic_save_completed,
                                message = context.getString(R.string.quarolia_save_completed),
                            )
                        }

                        SubscriptionEffect.DismissEffect -> {
                            // DismissEffect shows the share error message.
                            snackbarState.show(
                                context.getString(R.string.error_share),
                            )
                        }

                        // Pops back to the Home destination and keeps Home itself on the stack,
                        // because inclusive is false. No state of the popped screens is saved.
                        SubscriptionEffect.RestorePurchaseEffect ->
                            navigator.popBackStack(HomeScreenDestination.route, inclusive = false, saveState = false)

                        // Navigates back one step through the navigator.
                        SubscriptionEffect.ReturnEffect -> navigator.back()

                        else -> Unit
                    }
                }
            }
            .collect()
    }

}


/**
 * Built once at file level. The middle segment carries the highlight colour, so the settings path
 * stands out within the sentence.
 */
private val recordAudioRationale = buildAnnotatedString {
    append("Please enable ")
    withStyle(SpanStyle(color = AppColors.highlight)){
        append("Settings > Permissions > Microphone ")
    }
    append("to record audio")
}


/**
 * Wraps TabLayout with a single action button and a back button. The content lambda is used as the
 * action button's click handler rather than as composable content, and onBackClick drives the back
 * button.
 */
@Composable
fun QuaroliaScaffold(content: () -> Unit, onBackClick: () -> Unit) {
    TabLayout(
        content = { TabLayoutButton(onClick = content) },
        navigation = { TabLayoutBackButton(onClick = onBackClick) },
    )
}
