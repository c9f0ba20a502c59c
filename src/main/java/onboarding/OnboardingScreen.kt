/*
 * Builds the onboarding screen in Compose: a video background with the screen content, a
 * skip-confirmation dialog, and a coroutine that turns the view model's one-off effects into
 * dialogs, messages and navigation. State is read from viewModel.state, and UI actions go back
 * through viewModel.onEvent, so this composable carries out effects rather than choosing
 * destinations itself. A local flag, shared by the effect handlers and the dialog, decides whether
 * the dialog is shown. Helpers below supply a skip button, the tappable terms sentence and the
 * carousel navigation used after the media permission step.
 */
package onboarding

import analytics.LocalAnalytics
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.navigation.SubscriptionScreenDestination
import app.navigation2.NavigationEvent
import messages.showMessage
import onboarding.trackEvent
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.compose.ui.draw.alpha
import androidx.compose.material.MaterialTheme
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import components.ScreenContainer
import components.VideoBackground
import app.navigation.CarouselDestination
import app.navigation.HomeScreenDestination
import destinations.MediaScreenDestination
import dialog.ConfirmDialog
import dialog.DialogButton
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import messages.rememberMessageHostState
import model.OnboardingEffect
import model.OnboardingEvent
import app.navigation2.OnboardingViewState as OnboardingState
import permissions.rememberPermissionsState
import revive.app.feature.carousel.presentation.model.DisplayStrategy
import revive.app.feature.onboarding.presentation.OnboardingViewModel
import text.UiText
import theme.LinkSpanStyle
import revive.app.R

@Composable
fun OnboardingScreen(
    navigator: DestinationsNavigator,
    viewModel: OnboardingViewModel = viewModel(),
) {
    // Delegated state: every read, including reads inside the callbacks below, gets the latest
    // value, and a change recomposes the screen.
    val onboardingState by viewModel.state.collectAsState()

    val context = LocalContext.current
    val analytics = LocalAnalytics.current

    // The result callback opens the carousel without reading granted, taking the collection id and
    // cursor from the state at that moment.
    val launchMediaPermissions = rememberPermissionsState(
        onPermissionsResult = { granted ->
            navigateToCarousel(navigator, onboardingState)
        },
    )
    // ShowConfirmDialog sets this flag, while the confirm button, the third dialog callback and
    // the home-bound effects clear it; the ConfirmDialog is composed only while it is true.
    val isCameraSheetVisible = remember { mutableStateOf(false) }

    val messageHostState = rememberMessageHostState()

    ScreenContainer {
        VideoBackground("android.resource://${context.packageName}/2131886089", 0.5f) {
            OnboardingScreenContent(context, analytics, viewModel, messageHostState).invoke(this, currentComposer, 0)
        }
    }

    if (isCameraSheetVisible.value) {
        ConfirmDialog(
            UiText.Resource(R.string.onboarding_skip_title),
            UiText.Resource(R.string.onboarding_skip_message),
            DialogButton(UiText.Resource(R.string.onboarding_skip_confirm)) {
                // The flag is cleared before DialogConfirmed is sent, so the dialog is gone on the
                // next recomposition whatever the view model does next.
                isCameraSheetVisible.value = false
                viewModel.onEvent(OnboardingEvent.DialogConfirmed)
            },
            DialogButton(UiText.Resource(R.string.onboarding_skip_dismiss)) {
                // Only reports the event; the flag stays set until the third callback or a
                // home-bound effect clears it.
                viewModel.onEvent(OnboardingEvent.DialogDismissed)
            },
            {
                isCameraSheetVisible.value = false
            },
        )
    }

    // Keyed on Unit, so the open event is logged once each time the screen enters composition, not
    // on every recomposition.
    LaunchedEffect(Unit) {
        analytics.trackEvent("onboarding_screen_open", true)
    }

    val lifecycleOwner = LocalLifecycleOwner.current
    // Tied to this composable's composition: handlers launched here are cancelled when the screen
    // leaves composition, not when the lifecycle drops below STARTED.
    val effectScope = rememberCoroutineScope()

    // Effects are collected only while the screen is at least STARTED; each one is handled in its own coroutine.
    LaunchedEffect("VIEW_EFFECTS_LAUNCH_KEY") {
        // The constant key keeps this collector alive across recompositions; it restarts only if
        // the screen leaves and re-enters composition.
        viewModel.effects
            .flowWithLifecycle(lifecycleOwner.lifecycle, Lifecycle.State.STARTED)
            .onEach { effect ->
                effectScope.launch {
                    when (effect) {
                        is OnboardingEffect.ShowConfirmDialog -> {
                            isCameraSheetVisible.value = true
                        }

                        is OnboardingEffect.RequestMediaPermissions -> {
                            // Already granted: skip the system dialog and go straight to the
                            // carousel; otherwise the result callback above does the navigation.
                            if (launchMediaPermissions.allPermissionsGranted) {
                                navigateToCarousel(navigator, onboardingState)
                            } else {
                                launchMediaPermissions.launchMultiplePermissionRequest()
                            }
                        }

                        is OnboardingEffect.OpenMedia -> {
                            isCameraSheetVisible.value = false
                            // popUpTo(0) with inclusive clears the back stack, so home becomes the
                            // root and back from the media screen returns to home, not to
                            // onboarding.
                            navigator.navigate(HomeScreenDestination(true), builder = { popUpTo(0) { inclusive = true } })
                            navigator.navigate(MediaScreenDestination(effect.media))
                        }

                        is OnboardingEffect.OpenHome -> {
                            isCameraSheetVisible.value = false
                            navigator.navigate(HomeScreenDestination(true), builder = { popUpTo(0) { inclusive = true } })
                        }

                        OnboardingEffect.ShowCantOpenUrlError -> {
                            // The message text is resolved through the Android context at the
                            // moment the effect is handled.
                            messageHostState.showMessage(context.getString(R.string.error_cant_open_url))
                        }

                        // The onboarding's end: a subscriber goes home, everyone else to the paywall over home.
                        NavigationEvent.Retry -> {
                            isCameraSheetVisible.value = false
                            navigator.navigate(HomeScreenDestination(true), builder = { popUpTo(0) { inclusive = true } })
                        }

                        is NavigationEvent.NavigateToSubscriptionScreen -> {
                            isCameraSheetVisible.value = false
                            // As for OpenMedia: home becomes the root, so closing the paywall lands there.
                            navigator.navigate(HomeScreenDestination(true), builder = { popUpTo(0) { inclusive = true } })
                            navigator.navigate(SubscriptionScreenDestination(effect.source))
                        }
                    }
                }
            }
            .collect()
    }
}

/**
 * Skip button: an IconButton showing the localized skip label, with the click handled entirely by
 * the caller.
 */
@Composable
fun ActionButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    IconButton(onClick = onClick, modifier = modifier) {
        Text(text = stringResource(R.string.onboarding_skip))
    }
}

/**
 * Renders the terms sentence with two phrases styled as links and routes taps by character offset.
 * Each phrase's start comes from indexOf on the full sentence and its range ends at start plus
 * phrase length; a 12-character phrase found at 20 covers offsets 20 to 31. A tap at offset 25
 * falls in that range and calls its callback with the phrase text; a tap outside both ranges does
 * nothing.
 */
@Composable
fun ClickableTermsText(
    modifier: Modifier = Modifier,
    onPrivacyClick: (String) -> Unit,
    onTermsClick: (String) -> Unit,
) {
    val privacyPolicyText = stringResource(R.string.onboarding_terms_sentence)
    val termsASR = stringResource(R.string.onboarding_terms_of_use)
    val spannable = stringResource(R.string.onboarding_privacy_policy)

    val termsIndex = remember(termsASR) { privacyPolicyText.indexOf(termsASR) }
    val privacyIndex = remember(spannable) { privacyPolicyText.indexOf(spannable) }

    // The sentence is appended whole and the styles only mark ranges inside it, so the indexOf
    // offsets match the tap offsets ClickableText reports.
    val annotatedText = buildAnnotatedString {
        append(privacyPolicyText)
        addStyle(LinkSpanStyle, termsIndex, termsIndex + termsASR.length)
        addStyle(LinkSpanStyle, privacyIndex, privacyIndex + spannable.length)
    }

    val style = MaterialTheme.typography.caption

    ClickableText(
        text = annotatedText,
        modifier = modifier.alpha(0.5f),
        style = style.copy(
            color = Color.White,
            fontSize = 14.sp,
            textAlign = TextAlign.Center,
        ),
        onClick = remember(
            termsIndex,
            termsASR,
            onPrivacyClick,
            privacyIndex,
            spannable,
            onTermsClick
        ) {
            { offset: Int ->
                when (offset) {
                    in termsIndex until (termsIndex + termsASR.length) -> onPrivacyClick(termsASR)
                    in privacyIndex until (privacyIndex + spannable.length) -> onTermsClick(spannable)
                }
            }
        },
    )
}

/**
 * Opens the carousel for the collection and cursor held in the given state; it pushes on top of
 * the current back stack, unlike the home-bound effects, which clear it.
 */
fun navigateToCarousel(
    navigator: DestinationsNavigator,
    onboardingState: OnboardingState,
) {
    navigator.navigate(
        CarouselDestination(
            DisplayStrategy.DisplayCarousel(onboardingState.collectionId, onboardingState.cursor, 0),
        ),
    )
}
