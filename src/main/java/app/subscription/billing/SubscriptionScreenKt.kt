/*
 * Shows a subscription paywall whose content follows the BillingViewModel state: a paywall, an
 * intro video, an error text or a loading indicator, with an optional close button and a snackbar
 * drawn on top. One-shot effects from the model drive navigation, purchases and snackbar messages.
 * User actions go back to the model as SubscriptionEvents. VideoPlayer plays a URI on the shared
 * ExoPlayer, turns repeat off while it is shown and reports when playback ends.
 */
package app.subscription.billing

import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import player.ui.ComposablePlayerView
import player.ui.LocalExoPlayer
import player.ui.rememberPlayerState
import revive.app.R
import revive.app.feature.subscription.presentation.BillingViewModel
import revive.app.feature.subscription.presentation.SubscriptionResult
import analytics.LocalReviveAnalytics
import billing.SubscriptionEffect
import billing.SubscriptionEvent
import app.subscription.state.SubscriptionState
import buttons.ImageButton
import dimens.Dimens
import loading.LoadingIndicator
import navigation.ResultNavigator
import app.promo.PaywallScreen
import snackbar.AppSnackbarHost
import snackbar.rememberAppSnackbarState
import theme.ComposeTheme
import util.findActivity

/**
 * A finished purchase returns SubscriptionResult(true, current source) to the caller, while a
 * Close effect navigates back with no result.
 */
@Composable
fun SubscriptionScreen(
    navigator: ResultNavigator<SubscriptionResult>,
    model: BillingViewModel = viewModel(),
) {
    val analytics = LocalReviveAnalytics.current
    // findActivity may yield null, and a purchase needs the activity, so the Purchase effect is
    // dropped without a message in that case; localContext is used only to look up strings.
    val context = LocalContext.current.findActivity()
    val localContext = LocalContext.current
    val snackbarState = rememberAppSnackbarState()
    val resource by model.state.collectAsState()
    val lifecycleOwner = LocalLifecycleOwner.current
    val coroutineScope = rememberCoroutineScope()

    // Effects are collected only while the screen is at least STARTED; each one is handled in its own coroutine.
    LaunchedEffect("VIEW_EFFECTS_LAUNCH_KEY") {
        model.effectFlow.flowWithLifecycle(lifecycleOwner.lifecycle, Lifecycle.State.STARTED).onEach { value ->
            coroutineScope.launch {
                when (value) {
                    is SubscriptionEffect.PurchaseCompleted -> {
                        navigator.navigateBack(SubscriptionResult(true, model.source.value), false)
                    }

                    SubscriptionEffect.Purchase -> {
                        if (context == null) {
                            return@launch
                        }

                        // The state is read fresh here rather than taken from resource, so the
                        // selection is the one current when the effect arrives.
                        val currentResource = model.state.value
                        // Only a Loaded state can supply a selection, and the first subscription
                        // with isSelected wins; for example Loaded with nothing selected, or a
                        // Video state, gives null, so an error is tracked and nothing is bought.
                        val selectedSubscription =
                            if (currentResource is SubscriptionState.Loaded) currentResource.subscriptions.firstOrNull { it.isSelected } else null
                        if (selectedSubscription == null) {
                            model.reviveAnalytics.trackError(
                                -2402,
                                "Could not buy selected subscription",
                            )
                            return@launch
                        }

                        // The tap is logged before buying starts, so it is counted even when the
                        // purchase later fails.
                        model.reviveAnalytics.provider.tracker.logEvent("sub_subscribe_tap", mapOf(
                            "sub_screen_source" to model.source.value,
                            "sub_price" to selectedSubscription.details.price,
                            "sub_id" to selectedSubscription.sku,
                            "sub_duration" to selectedSubscription.details.subscriptionPeriod,
                            "sub_screen_name" to model.uiState.screenName,
                            "sub_config_name" to model.paywallConfig.configName(model.source)
                        ))
                        // viewModelScope is not the composition scope, so leaving the screen does
                        // not cancel a purchase already in progress.
                        model.viewModelScope.launch {
                            model.buySelected(selectedSubscription, context)
                        }
                    }

                    SubscriptionEffect.OpenUrlFailed -> {
                        snackbarState.showSnackbar(
                            localContext.getString(R.string.error_cant_open_url),
                        )
                    }

                    SubscriptionEffect.Close -> {
                        navigator.navigateBack(false)
                    }

                    else -> Unit
                }
            }
        }.collect()
    }

    // Visibility comes from whichever state is current, so the close button can overlay any
    // content, including the loading indicator.
    val closeVisible = resource.isCloseVisible

    ComposeTheme {
        // Children of the Box stack in order: state content first, then the close button and
        // snackbar host above it.
        Box(Modifier.fillMaxSize()) {
            when (val state = resource) {
                is SubscriptionState.Loaded -> {
                    PaywallScreen(state, model)
                }

                is SubscriptionState.Video -> {
                    VideoPlayer(state.uri, { model.onEvent(SubscriptionEvent.VideoEnded) })
                }

                is SubscriptionState.Error -> {
                    Text("Can't load available subscriptions", Modifier.align(Alignment.Center))
                }

                // Default and Empty both show the spinner, and any other state draws only the
                // overlays.
                SubscriptionState.Default, SubscriptionState.Empty -> {
                    LoadingIndicator(Modifier.align(Alignment.Center))
                }

                else -> Unit
            }
            if (closeVisible) {
                ImageButton(
                    Modifier.statusBarsPadding().align(Alignment.TopEnd).padding(16.dp),
                    Color.White,
                    painterResource(R.drawable.ic_close),
                    Dimens.CloseIconSize,
                    onClick = { model.onEvent(SubscriptionEvent.CloseClicked) },
                )
            }
            AppSnackbarHost(snackbarState, Modifier.align(Alignment.BottomCenter).navigationBarsPadding())
        }
    }

    // System back sends the same event as the close button, so the model decides whether a Close
    // effect follows.
    BackHandler {
        model.onEvent(SubscriptionEvent.CloseClicked)
    }

    // This runs once per entry into composition, not on every recomposition.
    LaunchedEffect(Unit) {
        analytics.savedData.screenSource = 5
    }
}

@Composable
fun VideoPlayer(
    uri: Uri,
    onEnded: () -> Unit,
) {
    // The caller must provide a player through LocalExoPlayer, otherwise the !! throws.
    val exoPlayer: ExoPlayer = LocalExoPlayer.current!!
    // Keyed on uri: a new uri disposes the old listener and restores the repeat mode before
    // setting them up again.
    DisposableEffect(uri) {
        // The previous repeat mode is saved so onDispose can hand the shared player back
        // unchanged.
        val previousRepeatMode = exoPlayer.repeatMode
        val listener = object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                // onEnded fires each time playback reaches the end, which SubscriptionScreen turns
                // into a VideoEnded event.
                if (playbackState == Player.STATE_ENDED) {
                    onEnded()
                }
            }
        }

        exoPlayer.apply {
            // With repeat on, playback loops and never reaches STATE_ENDED, so the listener would
            // never fire.
            exoPlayer.repeatMode = Player.REPEAT_MODE_OFF
            exoPlayer.addListener(listener)
        }

        onDispose {
            exoPlayer.apply {
                exoPlayer.repeatMode = previousRepeatMode
                exoPlayer.removeListener(listener)
            }
        }
    }
    // Playback starts on its own at normal speed, and the uri is passed in as a string.
    ComposablePlayerView(
        playerState = rememberPlayerState(
            autoPlay = true,
            playSpeed = 1f,
            input = uri.toString(),
        ),
        modifier = Modifier
            .fillMaxSize(),
        exoPlayer = exoPlayer,
        resizeMode = 2,
    )
}
