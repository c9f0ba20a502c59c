/*
 * Shows one animation run from start to finish and turns the user's taps into view-model events.
 * The view model's state picks what is drawn: a spinner while processing, the onboarding result,
 * the regular result with its actions and its leave dialog, a saved clip, or the share sheet.
 * One-shot effects arrive on a separate flow that is collected only while the screen is started.
 * Each effect may show a toast and then may navigate or run the ad controller. Every screen part
 * reads a single ExoPlayer, which is provided here so that the clip views can find it.
 */
package animate.ui

import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import app.navigation.SimilarContentScreenDestination
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import animated.AnimatedContent
import app.menu.AnimatePreviewContent
import app.menu.OnboardingAnimateViewResult
import app.menu.ResultShareSheet
import app.result.ResultAction
import app.menu.SaveChangesDialog
import app.navigation.SubscriptionScreenDestination
import app.settings.sections.SaveAction
import app.subscription.billing.ImageFile
import app.theme.AppColors
import bl.AdController
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.ramcosta.composedestinations.result.NavResult
import com.ramcosta.composedestinations.result.OpenResultRecipient
import contract.AnimateEffect
import contract.AnimateEvent
import contract.AnimateViewState
import contract.ExitPopupEvent
import feature.screen.contract.CloseAnimateEvent
import navigation.Screen
import player.VideoPlayer
import player.rememberPlayerState
import player.ui.LocalExoPlayer
import player.ui.rememberExoPlayer
import revive.app.R
import revive.app.feature.animate.presentation.AnimateViewModel
import revive.app.feature.subscription.presentation.SubscriptionResult
import stubs.ads.StandInAdController

/**
 * The animate screen: the photo is animated while a progress shows, then the clip plays with its
 * actions (sound, save, share, more motions) and the share sheet; a saved clip plays with its delete. Leaving an unsaved clip asks first; an ad is shown
 * when the view model says one is due.
 */
@Composable
fun AnimateScreen(
    navigator: DestinationsNavigator,
    subscriptionResultRecipient: OpenResultRecipient<SubscriptionResult>,
    model: AnimateViewModel = viewModel(),
    adController: AdController = remember { StandInAdController {}.apply { loadAd() } },
) {
    // The context is captured during composition because the effect collector below runs in a
    // coroutine, where composition locals can't be read.
    val context = LocalContext.current
    // A cancelled paywall delivers no value, so didUserSubscribe falls back to false and the view
    // model still hears that the paywall ended.
    subscriptionResultRecipient.onNavResult { result ->
        val value = (result as? NavResult.Value)?.value
        model.sendEvent(AnimateEvent.PaywallResult(value?.didUserSubscribe == true, null))
    }
    // System back goes through the same event as the header's back icon, so leaving an unsaved
    // clip still asks first.
    BackHandler { model.sendEvent(CloseAnimateEvent.Back) }
    val state = model.state.collectAsState().value
    // An ExoPlayer provided from outside is reused; otherwise a player without a cache is
    // remembered here. Providing it below is what lets AnimatedClip read the local with !!.
    val player = LocalExoPlayer.current ?: rememberExoPlayer(null)
    CompositionLocalProvider(LocalExoPlayer provides player) { Box(Modifier.fillMaxSize().background(Color.Black).statusBarsPadding()) {
        when (state) {
            // Both the Initial and the Processing state show the same spinner with its text.
            AnimateViewState.Initial, AnimateViewState.Processing -> Column(
                Modifier.align(Alignment.Center),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                CircularProgressIndicator(color = AppColors.Accent)
                Text(stringResource(R.string.animate_processing), color = Color.White, modifier = Modifier.padding(16.dp))
            }
            is AnimateViewState.Result -> if (state.isOnboarding) {
                // The onboarding result offers only sound and continue, and continue sends Close.
                OnboardingAnimateViewResult(
                    state.content,
                    state.content.isMuted,
                    onMuteClick = { model.sendEvent(AnimateEvent.ToggleSound(it)) },
                    onContinueClick = { model.sendEvent(CloseAnimateEvent.Close) },
                )
            } else {
                // The padding keeps the clip clear of the 48 dp header and the 72 dp actions row.
                BoxWithConstraints(Modifier.fillMaxSize().padding(top = 48.dp, bottom = 72.dp)) {
                    AnimatePreviewContent(state.content, state.content.isMuted, player) { model.sendEvent(AnimateEvent.ToggleSound(it)) }
                }
                ResultActions(state.content, model, Modifier.align(Alignment.BottomCenter))
                // A non-null closeAnimateEvent means the user asked to leave; the dialog's three
                // choices return to the view model as ExitPopupEvent values.
                if (state.closeAnimateEvent != null) {
                    SaveChangesDialog(
                        onDismiss = { model.sendEvent(ExitPopupEvent.Dismiss) },
                        onNotSaveClick = { model.sendEvent(ExitPopupEvent.Discard) },
                        onSaveClick = { model.sendEvent(ExitPopupEvent.Save) },
                        modifier = Modifier.align(Alignment.BottomCenter),
                    )
                }
            }
            is AnimateViewState.SavedClipResult -> {
                // A saved clip always plays with sound, whatever the stored mute flag says.
                AnimatedClip(state.clip.videoUrl, false, Modifier.fillMaxSize())
                TextButton({ model.sendEvent(AnimateEvent.DeleteClip) }, Modifier.align(Alignment.BottomCenter).padding(16.dp)) {
                    Text(stringResource(R.string.animate_delete), color = Color.White)
                }
            }
            is AnimateViewState.Sharing -> ResultShareSheet(
                animatedContent = state.content,
                currentMotion = state.motion,
                resultUri = state.content.file.absolutePath,
                dpi = false,
                showPreview = state.content.isMuted,
                shareActions = state.actions,
                onResultAction = { action ->
                    when (action) {
                        is ResultAction.ShareSelected -> model.sendEvent(AnimateEvent.Share(action.content, action.section))
                        is ResultAction.ContentClick -> model.sendEvent(AnimateEvent.ToggleSound(action.content))
                        ResultAction.ShareAction.Share -> model.sendEvent(AnimateEvent.GetSimilarContent)
                    }
                },
            ) { }
        }
        // The header: the back icon and the Done pill.
        AnimateScaffoldContent(model).invoke(currentComposer, 0)
    } }
    // The lifecycle owner is read during composition so that the effect below can stop collecting
    // once the screen drops below STARTED.
    val lifecycleOwner = LocalLifecycleOwner.current
    // The constant key starts collection once and keeps it running across recompositions; it
    // restarts only if this composable leaves and re-enters composition.
    LaunchedEffect("VIEW_EFFECTS_LAUNCH_KEY") {
        model.effectFlow.flowWithLifecycle(lifecycleOwner.lifecycle, Lifecycle.State.STARTED).collect { effect ->
            val message = when (effect) {
                AnimateEffect.ShowSaved -> R.string.animate_saved
                AnimateEffect.ShowShared -> R.string.animate_shared
                is AnimateEffect.ShowAppAbsent -> R.string.animate_app_absent
                AnimateEffect.ShowSaveError -> R.string.animate_save_error
                AnimateEffect.ShowShareError -> R.string.animate_share_error
                is AnimateEffect.ShowError -> R.string.animate_error
                else -> null
            }
            // The toast comes before the navigation below, so ShowError first shows its message
            // and then leaves the screen.
            if (message != null) Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
            // This second pass over the same effect does the non-toast work.
            when (effect) {
                // Loads the next ad once this one is shown or none was ready.
                AnimateEffect.ShowAd -> if (!adController.tryShowAd()) adController.loadAd()
                is AnimateEffect.ShowError, AnimateEffect.NavigateBack, AnimateEffect.OnboardingFinished -> navigator.navigateUp()
                is AnimateEffect.Navigate -> navigator.navigate(
                    SubscriptionScreenDestination.buildRoute(
                        (effect.screen as? Screen.Paywall)?.let { ImageFile.Restore(it.isOnboarding) } ?: ImageFile.Upgrade
                    )
                )
                // The same photo with other motions: the similar content for this processing result.
                is AnimateEffect.ApplyContentSwitch -> navigator.navigate(SimilarContentScreenDestination(effect.content.processingResult.taskId))
                else -> Unit
            }
        }
    }
    // Each shown clip counts for the ad schedule.
    LaunchedEffect(state is AnimateViewState.Result) {
        // The key is a boolean, so this runs once each time the state enters Result, not on every
        // new content. For example, Processing to Result sends CheckAd once, and Result to Sharing
        // and back to Result sends it again.
        if (state is AnimateViewState.Result) model.sendEvent(AnimateEvent.CheckAd)
    }
}

/** The clip playing in a loop, muted as the content says. */
@Composable
private fun AnimatedClip(url: String, isMuted: Boolean, modifier: Modifier) {
    // This relies on AnimateScreen's CompositionLocalProvider; used anywhere without that
    // provider, it throws.
    val exoPlayer = LocalExoPlayer.current!!
    // The remembered state keeps only its first volume; a later change of isMuted alone would not
    // reach the player.
    val playerState = rememberPlayerState(true, if (isMuted) 0f else 1f, url)
    // Setting the volume on every recomposition is what applies a change of isMuted to the
    // remembered state.
    playerState.volume.value = if (isMuted) 0f else 1f
    VideoPlayer(playerState, exoPlayer, modifier.testTag("animate_clip"))
}

/**
 * Draws the result's three text buttons, spread evenly along the bottom: save, share and more
 * motions.
 */
@Composable
private fun ResultActions(content: AnimatedContent, model: AnimateViewModel, modifier: Modifier) {
    Row(modifier.fillMaxWidth().padding(16.dp), horizontalArrangement = Arrangement.SpaceEvenly) {
        // Save goes through the same Share event as a share target, with SaveAction as its
        // section.
        TextButton({ model.sendEvent(AnimateEvent.Share(content, SaveAction())) }) {
            Text(stringResource(R.string.share_save), color = Color.White)
        }
        // This only asks the view model to open sharing; the share sheet appears once the state
        // turns Sharing.
        TextButton({ model.sendEvent(AnimateEvent.ShareClicked(content)) }) {
            Text(stringResource(R.string.animate_share), color = Color.White)
        }
        TextButton({ model.sendEvent(AnimateEvent.GetSimilarContent) }) {
            Text(stringResource(R.string.animate_similar_content), color = Color.White)
        }
    }
}
