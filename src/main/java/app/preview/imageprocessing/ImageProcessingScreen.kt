/*
 * Hosts the image-processing step. It draws either a closeable screen or a result screen from the
 * view model's state, and turns user taps and subscription results into PreviewAction events sent
 * to the model. One-off effects from the model's effect flow go through a remembered handler that
 * navigates, shows a toast or opens an error dialog. The dialog depends on two remembered states
 * that the ShowErrorDialog effect sets: the error to show and a visibility flag. Effects are
 * collected only while the screen is at least STARTED.
 */
package app.preview.imageprocessing

import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.platform.LocalContext
import revive.app.R
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import app.effect.FacePickerEffect
import app.effect.PreviewAction
import app.effect.PreviewEffect
import app.error.ErrorDialog
import app.navargs.QuaroliaRoutes
import app.navigation.AnimateDestination
import app.navigation.SubscriptionScreenDestination
import app.preview.ui.CloseableScreen
import app.preview.ui.ResultScreen
import app.processing.ProcessingAction
import com.ramcosta.composedestinations.annotation.Destination
import com.ramcosta.composedestinations.navargs.utils.encodeForRoute
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.ramcosta.composedestinations.result.NavResult
import com.ramcosta.composedestinations.result.ResultRecipient
import com.ramcosta.composedestinations.spec.Direction
import revive.app.feature.animate.presentation.model.CircularAnimateArguments
import revive.app.feature.core.data.model.error.ReviveError
import revive.app.feature.preview.presentation.ImageProcessingViewModel
import revive.app.feature.subscription.presentation.SubscriptionResult

/**
 * Registered as a navigation destination. A subscription result counts as subscribed only when it
 * is a returned value whose didUserSubscribe is true, so a cancelled subscription screen reports
 * false.
 */
@Destination
@Composable
fun ImageProcessingScreen(
    navigator: DestinationsNavigator,
    subscriptionResultRecipient: ResultRecipient<SubscriptionScreenDestination, SubscriptionResult>,
    model: ImageProcessingViewModel = hiltViewModel(),
) {
    /**
     * A boolean flag which shows - whether the error dialog should display
     */
    val shouldDisplayErrorDialog = remember { mutableStateOf(false) }
    /**
     * A [ReviveError] object representing the error dialog that will be displayed
     */
    val errorDialog = remember {
        // Stays null until a ShowErrorDialog effect arrives; if it is still null when the dialog
        // is drawn, a GeneralError is shown instead.
        mutableStateOf<ReviveError?>(null)
    }
    /**
     * The [CoroutineScope] used on this screen
     */
    val scope = rememberCoroutineScope()
    // Read during composition because the effect handler is a plain suspend lambda that cannot
    // read composition locals; it is used for the locked-person toast.
    val context = LocalContext.current
    /**
     * Handles the result of a subscription.
     *
     * Sends whether the user has subscribed to the model.
     *
     * @param result The result of the subscription.
     */
    subscriptionResultRecipient.onNavResult { result ->
        model.sendEvent(
            PreviewAction.OnSubscriptionResult(
                didUserSubscribe = result is NavResult.Value && result.value.didUserSubscribe
            )
        )
    }
    /**
     * Function to handle an effect sent by the model.
     *
     * Navigates or shows the error dialog depending on the effect.
     *
     * @param effect The effect to handle.
     */
    val onEffectValue = remember<suspend (PreviewEffect) -> Unit>(navigator, errorDialog, shouldDisplayErrorDialog) {
        { effect: PreviewEffect ->
            when (effect) {
                is PreviewEffect.NavigateSubscriptionScreen -> navigator.navigate(
                    SubscriptionScreenDestination.buildRoute(
                        effect.source
                    )
                )
                is PreviewEffect.NavigateToAnimateScreen -> {
                    // When the flag is set, popping first lets the next screen replace this one on
                    // the back stack instead of sitting above it.
                    if (effect.shouldPopBackstack) {
                        navigator.popBackStack()
                    }
                    navigator.navigate(
                        AnimateDestination.createRoute(
                            CircularAnimateArguments(
                                effect.motionId,
                                effect.collectionId,
                                effect.processingResultId,
                            ),
                            effect.searchQuery,
                            effect.isOnboarding
                        )
                    )
                }

                PreviewEffect.CloseScreen -> navigator.navigateUp()
                is PreviewEffect.NavigateToQuaroliaScreen -> {
                    if (effect.shouldPopBackstack) {
                        navigator.popBackStack()
                    }

                    // The processing result is serialized with the route's nav type and then
                    // encoded, so characters such as slashes cannot break the single path segment
                    // it fills.
                    val processingResult = encodeForRoute(
                        QuaroliaRoutes.processingResultNavType.serializeValue(effect.processingResult)
                    )
                    // This hand-built route must match the quarolia destination's
                    // "quarolia_screen/{arg}" pattern.
                    navigator.navigate(Direction("quarolia_screen/$processingResult"))
                }

                // Only a short toast is shown here; no navigation or state change follows this
                // effect.
                PreviewEffect.LockedPersonToast ->
                    Toast.makeText(context, R.string.processing_face_locked, Toast.LENGTH_SHORT).show()

                is PreviewEffect.ShowErrorDialog -> {
                    // The dialog below is drawn only while the flag is true, and it reads this
                    // error at that time.
                    errorDialog.value = effect.error
                    shouldDisplayErrorDialog.value = true
                }
            }
        }
    }
    /**
     * Collects the state from the model.
     */
    val preview: FacePickerEffect = model.state.collectAsState().value
    /**
     * Displays the content for the current state.
     */
    when (preview) {
        is FacePickerEffect.HideFacePicker -> {
            // Shown while the face picker is hidden; closing only sends Back to the model and does
            // not navigate from here.
            CloseableScreen(
                onCloseClick = {
                    model.sendEvent(PreviewAction.Back)
                }, currentComposer, 0,
            )
        }

        is FacePickerEffect.DisplayFacePicker -> ResultScreen(
            processingResult = (preview as FacePickerEffect.DisplayFacePicker).processingResult,
            isSelectedAny = (preview as FacePickerEffect.DisplayFacePicker).hasMultipleActors,
            showProLabel = (preview as FacePickerEffect.DisplayFacePicker).isOverlapping,
            isDarkMode = (preview as FacePickerEffect.DisplayFacePicker).isQuarolia,
            onPreviewAction = { action: ProcessingAction ->
                when (action) {
                    // Each result-screen action maps one-to-one onto a PreviewAction: dismiss
                    // becomes Close, continue carries the chosen processing result, and a face
                    // click carries the tapped person.
                    ProcessingAction.Dismiss -> {
                        model.sendEvent(PreviewAction.Close)
                    }

                    is ProcessingAction.ContinueClick -> {
                        model.sendEvent(PreviewAction.Continue(processingResult = (action as ProcessingAction.ContinueClick).processingResult))
                    }

                    is ProcessingAction.FaceClick -> {
                        model.sendEvent(PreviewAction.SelectPerson(person = (action as ProcessingAction.FaceClick).person))
                    }
                }
            }
        )

        else -> Unit
    }
    // The flag state object itself is passed to the dialog, and the navigate-up callback is
    // remembered per navigator, so recomposition hands over the same lambda instance.
    if (shouldDisplayErrorDialog.value) {
        ErrorDialog(
            shouldDisplayErrorDialog,
            errorDialog.value ?: ReviveError.GeneralError(),
            remember<() -> Unit>(navigator) { { navigator.navigateUp() } },
        )
    }
    /**
     * Collects the effects only while the screen is at least STARTED, so they are handled only when the screen is visible.
     */
    val lifecycleOwner = LocalLifecycleOwner.current
    // The constant key starts this collection once, when the screen enters composition, and
    // cancels it when the screen leaves; recomposition does not restart it. Collection stops when
    // the lifecycle drops below STARTED and resumes when it returns. The collector launches each
    // effect in the screen's scope, so handling one effect does not hold up collection of the
    // next.
    LaunchedEffect(key1 = "VIEW_EFFECTS_LAUNCH_KEY") {
        model.effectFlow
            .flowWithLifecycle(lifecycle = lifecycleOwner.lifecycle, minActiveState = Lifecycle.State.STARTED)
            .collect(ObserveWithLifecycleCollector(scope, onEffectValue))
    }
}
