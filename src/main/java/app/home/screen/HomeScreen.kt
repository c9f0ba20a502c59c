/*
 * Renders the home screen and turns the view model's state and one-shot effects into UI and
 * navigation. HomeScreen reads state from the model and sends every user action or outside result
 * back through submitAction, including the subscription screen's return and the update launcher's
 * result. The scaffold is the content of a review bottom sheet, and both the sheet and the effect
 * handler share reviewState and sheetState. Effects are mapped by toScreenEffect and dispatched in
 * a composition-scoped coroutine, so an effect that suspends, such as a snackbar or sheet
 * animation, does not hold back the ones after it. HomeTitle, LipsyncButton and HomeTopBar are
 * smaller pieces for the toolbar and an overlay button.
 */
package app.home.screen

import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBarsPadding
import analytics.LocalReviveAnalytics
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarResult
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import util.openStore
import coil.ImageLoader
import coil.compose.AsyncImage
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.ramcosta.composedestinations.result.ResultRecipient
import destinations.PhotoPickerScreenDestination
import destinations.SettingsScreenDestination
import app.navigation.SubscriptionScreenDestination
import app.navigation.QuaroliaPreviewScreenDestination
import destinations.VideoPickerScreenDestination
import home.HomeAction
import home.HomeEffect
import home.toScreenEffect
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import modifiers.logoStyle
import review.ReviewState
import review.ReviewBottomSheet
import revive.app.feature.home.presentation.HomeViewModel
import revive.app.feature.subscription.presentation.SubscriptionResult
import scaffold.HomeScaffold
import snackbar.AppSnackbarHostState
import theme.AppColors
import toolbar.BackTitle
import kotlin.math.min
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import home.ContentState
import revive.app.feature.analytics.ReviveAnalytics
import revive.app.R

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HomeScreen(
    navigator: DestinationsNavigator,
    model: HomeViewModel = hiltViewModel(),
    resultRecipient: ResultRecipient<SubscriptionScreenDestination, SubscriptionResult>,
) {
    // The State object itself, not its value, is passed to HomeTopBar and HomeContent, so each
    // reads state.value inside its own composition.
    val state = model.state.collectAsState()
    val analytics = LocalReviveAnalytics.current
    val density = LocalDensity.current
    val snackbarHostState = remember { AppSnackbarHostState() }

    // The launcher is registered during composition so that it already exists when a StartUpdate
    // effect hands it to effect.request.start; whatever result comes back is forwarded unchanged
    // as UpdateFlowResult.
    val updateLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartIntentSenderForResult()
    ) { activityResult ->
        model.submitAction(HomeAction.UpdateFlowResult(activityResult))
    }

    // The SubscriptionResult value is not inspected: any return from the subscription destination
    // becomes the same SubscriptionClosed action.
    resultRecipient.onNavResult {
        model.submitAction(HomeAction.SubscriptionClosed)
    }

    // Keyed on the title, so this yields the new string whenever state.value.title changes and the
    // same one otherwise.
    val title = remember(state.value.title) { state.value.title }
    val listState = rememberLazyListState()
    // Progress from 0 to 1 over the first 96dp scrolled, then stays at 1
    val scrollProgress = remember {
        // Computed once, inside a remember with no key, so the pixel threshold stays fixed at the
        // density of the first composition.
        val thresholdPx = with(density) { 96.dp.toPx() }
        derivedStateOf {
            // With density 2.0 the threshold is 192px: at index 0 with a 96px offset this gives
            // 0.5, and once index 1 is first visible the sum is at least 1, so min clamps it to 1.
            min(listState.firstVisibleItemScrollOffset / thresholdPx + listState.firstVisibleItemIndex, 1f)
        }
    }
    val sheetState = rememberModalBottomSheetState()
    // Shared with onEffect, which sets REVIEW or SUCCESS before showing the sheet, so the sheet
    // opens on the right page.
    val reviewState: MutableState<ReviewState> = remember { mutableStateOf(ReviewState.REVIEW) }

    // The rating callback logs the rating and comment first, then hands them to the model as a
    // Rate action; the scaffold is passed as the sheet's content.
    ReviewBottomSheet(
        Modifier.statusBarsPadding().navigationBarsPadding(),
        sheetState,
        reviewState,
        { rating: Int, comment: String ->
            analytics.logRating(2, rating, comment)
            model.submitAction(HomeAction.Rate(rating, comment))
        },
    ) {
        HomeScaffold(
            { HomeTopBar(scrollProgress, navigator, title, state, model, analytics) },
            { HomeContent(state, navigator, listState, snackbarHostState, model) },
        )
    }

    // Keyed on Unit, so this runs once each time HomeScreen enters composition: it sets the saved
    // analytics fields, then logs the screen, then tells the model the screen was shown.
    LaunchedEffect(Unit) {
        analytics.savedData.screen = 2
        analytics.savedData.source = 2
        analytics.logScreen("", null)
        model.submitAction(HomeAction.ScreenShown)
    }

    val context = LocalContext.current
    // Suspending because sheetState.show() and showSnackbar suspend; any effect type not matched
    // below falls through to else and is ignored.
    val onEffect: suspend (HomeEffect) -> Unit = { event ->
        val effect = event.toScreenEffect()
        when (effect) {
            is HomeEffect.OpenSubscription -> navigator.navigate(SubscriptionScreenDestination(effect.source))
            HomeEffect.OpenSettings -> navigator.navigate(SettingsScreenDestination)
            HomeEffect.ShowReview -> {
                reviewState.value = ReviewState.REVIEW
                sheetState.show()
                analytics.logReviewShown(2)
            }
            HomeEffect.ShowReviewSuccess -> {
                reviewState.value = ReviewState.SUCCESS
                sheetState.show()
            }
            HomeEffect.LaunchExternal -> context.openStore()
            is HomeEffect.OpenPicker -> navigator.navigate(
                if (effect.isVideo) VideoPickerScreenDestination else PhotoPickerScreenDestination
            )
            is HomeEffect.UpdateDownloaded -> {
                // Indefinite keeps the snackbar up until the user acts or dismisses it, and this
                // call suspends until then; only ActionPerformed submits CompleteUpdate, so a
                // dismissal leaves the downloaded update alone.
                val result = snackbarHostState.showSnackbar(
                    message = context.getString(R.string.update_downloaded),
                    actionLabel = context.getString(R.string.update_restart),
                    duration = SnackbarDuration.Indefinite,
                    color = AppColors.Accent,
                )
                if (result == SnackbarResult.ActionPerformed) {
                    model.submitAction(HomeAction.CompleteUpdate(effect.update))
                }
            }
            is HomeEffect.StartUpdate -> effect.request.start(updateLauncher)
            is home.NavigationEvent.OpenVoiceoverEffect -> navigator.navigate(QuaroliaPreviewScreenDestination)
            else -> Unit
        }
    }

    // Effects are collected only while the screen is at least STARTED; each one is handled in its own coroutine
    val lifecycleOwner = LocalLifecycleOwner.current
    // Jobs launched here live as long as the composition, not the STARTED window, so an effect
    // already being handled keeps running after collection pauses.
    val effectScope = rememberCoroutineScope()
    // A constant key starts this collector once for the composable's lifetime; flowWithLifecycle
    // cancels collection below STARTED and restarts it on return.
    LaunchedEffect("VIEW_EFFECTS_LAUNCH_KEY") {
        model.effects
            .flowWithLifecycle(lifecycleOwner.lifecycle, Lifecycle.State.STARTED)
            .onEach { effect -> effectScope.launch { onEffect(effect) } }
            .collect()
    }
}

@Composable
fun HomeTitle(navigator: DestinationsNavigator, title: String, showLogo: Boolean) {
    // The logo and the back title both take a 40dp height, so switching between them keeps the
    // bar's height unchanged.
    if (showLogo) {
        AsyncImage(
            model = R.drawable.revive_horizontal_logo,
            contentDescription = "revive_horizontal_logo",
            modifier = Modifier.size(120.dp, 40.dp).logoStyle(),
        )
    } else {
        // Remembered per navigator so the onBack lambda keeps the same identity across
        // recompositions.
        val onBack = remember<() -> Unit>(navigator) { { navigator.navigateUp() } }
        BackTitle(title, Modifier.padding(vertical = 8.dp).height(40.dp), onBack)
    }
}

@Composable
fun BoxScope.LipsyncButton(onClick: () -> Unit) {
    // Padding is applied before size, so the 56dp circle sits 18dp in from the parent's bottom-end
    // corner; clip comes before clickable so the click ripple is drawn inside the circle.
    Box(
        modifier = Modifier
            .padding(18.dp)
            .size(56.dp)
            .align(Alignment.BottomEnd)
            .clip(CircleShape)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        val context = LocalContext.current
        val imageLoader = ImageLoader.Builder(context)
            .components {
                // Animated images use the platform decoder from API 28 on, the GIF decoder before that
                if (Build.VERSION.SDK_INT >= 28) {
                    add(ImageDecoderDecoder.Factory())
                } else {
                    add(GifDecoder.Factory())
                }
            }
            .build()
        AsyncImage(
            model = R.drawable.ic_lipsync_button,
            contentDescription = "Lipsync button",
            imageLoader = imageLoader,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
        )
        // Box draws its children in order, so the mic icon is painted on top of the animated
        // image.
        Icon(painter = painterResource(R.drawable.ic_lipsync_mic), contentDescription = "")
    }
}

/** The home toolbar: HomeScreenContent, the top bar whose background fades in as the feed scrolls. */
@Composable
fun HomeTopBar(
    scrollProgress: State<Float>,
    navigator: DestinationsNavigator,
    title: String,
    state: State<ContentState>,
    model: HomeViewModel,
    analytics: ReviveAnalytics,
) = HomeScreenContent(scrollProgress, navigator, title, state, 0, model, analytics).invoke(currentComposer, 0)
