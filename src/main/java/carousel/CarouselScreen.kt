/*
 * Hosts the carousel sheet and connects it to its view model in both directions. The view model's
 * state decides whether the carousel content is drawn. Results from the camera, the subscription
 * screen and the system image picker are turned into preview events for the view model. In the
 * other direction, the view model's one-off effects become navigation calls or a picker launch.
 * Control therefore cycles: an event goes in, the view model emits an effect, the screen navigates
 * or launches, and the returned result comes back as the next event.
 */
package carousel

import android.content.ActivityNotFoundException
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.flowWithLifecycle
import app.navigation.CameraDestination
import app.navigation.ImageProcessingScreenDestination
import app.navigation.SubscriptionScreenDestination
import app.palette.SheetBackground
import app.palette.SheetContent
import app.theme.AppTheme
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.ramcosta.composedestinations.result.NavResult
import com.ramcosta.composedestinations.result.ResultRecipient
import gallery.state2.PreviewEffect
import gallery.state2.PreviewEvent
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.koin.androidx.compose.koinViewModel
import revive.app.feature.carousel.presentation.CarouselViewModel
import revive.app.feature.gallery.data.model.ImageContentUiModel
import revive.app.feature.gallery.presentation.GalleryViewModel
import revive.app.feature.subscription.presentation.SubscriptionResult

@Composable
internal fun CarouselScreen(
    navigator: DestinationsNavigator,
    cameraResultRecipient: ResultRecipient<CameraDestination, Uri>,
    subscribeResultRecipient: ResultRecipient<SubscriptionScreenDestination, SubscriptionResult?>,
    viewModel: CarouselViewModel = koinViewModel(),
    galleryViewModel: GalleryViewModel = koinViewModel()
) {
    val state by viewModel.viewState.collectAsStateWithLifecycle()

    AppTheme {
        Surface(
            modifier = Modifier.statusBarsPadding().fillMaxSize(),
            shape = RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp),
            color = SheetBackground,
            contentColor = SheetContent,
        ) {
            // Content is drawn only after the view model reports the carousel as initialized;
            // until then the sheet is still styled but stays empty.
            if (state.isCarouselInitialized) CarouselScreenImpl(viewModel, galleryViewModel)
        }
    }

    // A camera result that carries a URI is forwarded as chosen user content with the second flag
    // set to true; any other result, such as a cancellation, is ignored.
    cameraResultRecipient.onNavResult { uri ->
        when (uri) {
            is NavResult.Value -> {
                viewModel.onEvent(PreviewEvent.OnImageChosen(ImageContentUiModel.UserContent(uri.value, true)))
            }
            else -> Unit
        }
    }
    // Every subscription result reaches the view model, including a cancellation or a null value;
    // anything other than a Value whose didUserSubscribe is true becomes false.
    subscribeResultRecipient.onNavResult { result ->
        val didUserSubscribe = (result as? NavResult.Value)?.value?.didUserSubscribe ?: false
        viewModel.onEvent(PreviewEvent.OnSkuPurchased(didUserSubscribe))
    }

    // The launcher is registered during composition so that the effect handlers below can call
    // launch on it later.
    val chooseImageResultLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.GetContent(),
        onResult = { imageUri ->
            when (imageUri) {
                // A null URI means the picker closed without a selection, so it is reported as a
                // back press rather than as a choice.
                null -> viewModel.onEvent(PreviewEvent.OnBackPressed)
                else -> viewModel.onEvent(
                    PreviewEvent.OnImageChosen(ImageContentUiModel.UserContent(imageUri)),
                )
            }
        }
    )

    // Collect view effects only while the lifecycle is at least STARTED; each effect runs in its own coroutine
    val lifecycleOwner = LocalLifecycleOwner.current
    // Handlers launched in this scope belong to the composition, so they are not cancelled when
    // the lifecycle-gated collection pauses.
    val scope = rememberCoroutineScope()
    // The constant key starts collection once and keeps it running across recompositions; a key
    // that changed would restart the flow.
    LaunchedEffect("VIEW_EFFECTS_LAUNCH_KEY") {
        viewModel.viewEffect
            .flowWithLifecycle(lifecycleOwner.lifecycle, Lifecycle.State.STARTED)
            .onEach { event ->
                scope.launch {
                    // Effects not matched here fall to the else branch and do nothing on this
                    // screen.
                    when (event) {
                        is PreviewEffect.DisplayPaywall -> navigator.navigate(
                            SubscriptionScreenDestination.buildRoute(
                                source = event.source,
                            )
                        )
                        is PreviewEffect.OpenPreviewScreen -> navigator.navigate(
                            ImageProcessingScreenDestination.buildRoute(
                                arguments = event.arguments,
                            )
                        )
                        PreviewEffect.TakePicture -> navigator.navigate(CameraDestination)
                        // Launching GetContent throws ActivityNotFoundException when no app
                        // handles the image MIME type, and that failure is sent to the view model
                        // as an event instead of crashing.
                        PreviewEffect.ChooseImageFromGallery -> try {
                            chooseImageResultLauncher.launch("image/*")
                        } catch (e: ActivityNotFoundException) {
                            viewModel.onEvent(PreviewEvent.OnChooseImageFailed(e))
                        }
                        PreviewEffect.NavigateBack -> navigator.navigateUp()
                        else -> Unit
                    }
                }
            }
            .collect()
    }
}
