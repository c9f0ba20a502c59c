/*
 * Shows the photo-pick screen and connects it to its view model both ways. User actions from the
 * content view become GalleryEvents, and effects flowing back navigate, raise an error dialog or
 * open the system picker. Camera results, picker results and back presses are also turned into
 * events. The back callback stays registered with the dispatcher while this composable is in
 * composition.
 */
package app.settings.state

import android.content.ActivityNotFoundException
import android.net.Uri
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.OnBackPressedCallback
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import app.error.ErrorDialog
import app.gallery.events.GalleryEffect
import app.gallery.events.GalleryEvent
import navigation.AppNavigator
import app.navigation.CameraDestination
import app.navigation.ImageProcessingScreenDestination
import com.ramcosta.composedestinations.annotation.Destination
import com.ramcosta.composedestinations.annotation.RootNavGraph
import com.ramcosta.composedestinations.result.NavResult
import com.ramcosta.composedestinations.result.ResultRecipient
import kotlinx.coroutines.launch
import revive.app.feature.core.data.model.error.ReviveError
import revive.app.feature.gallery.presentation.GalleryViewModel
import revive.app.feature.preview.presentation.model.ImageProcessingScreenArguments
import revive.app.feature.quarolia.content.presentation.QuaroliaContentViewModel
import quarolia.content.QuaroliaContentAction
import quarolia.content.view.QuaroliaContentViewContent

/**
 * The caller supplies the navigator and a recipient for the Uri returned by CameraDestination;
 * both view models default to hiltViewModel().
 */
@Destination
@RootNavGraph
@Composable
internal fun QuaroliaContentScreen(
    navigator: AppNavigator,
    cameraResultRecipient: ResultRecipient<CameraDestination, Uri>,
    quaroliaViewModel: QuaroliaContentViewModel = hiltViewModel(),
    galleryViewModel: GalleryViewModel = hiltViewModel()
) {

    // Recomposes whenever the state flow emits; only tabItems is read from it.
    val state by quaroliaViewModel.state.collectAsState()

    // Every action but NavigateToCamera becomes a GalleryEvent; camera navigation goes straight
    // through the navigator, and the gallery view model is handed to the content view as is.
    QuaroliaContentViewContent(state.tabItems, { action ->
        when {
            action == QuaroliaContentAction.Close -> {
                quaroliaViewModel.sendEvent(GalleryEvent.Close)
            }

            action == QuaroliaContentAction.NavigateToCamera -> {
                navigator.navigate(CameraDestination)
            }

            action is QuaroliaContentAction.ContentSelected -> {
                quaroliaViewModel.sendEvent(GalleryEvent.OnContentSelected(action.content))
            }

            action == QuaroliaContentAction.OpenNativeGallery -> {
                quaroliaViewModel.sendEvent(GalleryEvent.OpenNativeGallery)
            }

            action == QuaroliaContentAction.Cancel -> {
                quaroliaViewModel.sendEvent(GalleryEvent.Cancel)
            }

            action is QuaroliaContentAction.TabSelected -> {
                quaroliaViewModel.sendEvent(GalleryEvent.OnTabSelected(action.tab))
            }
        }
    }, galleryViewModel)

    // ErrorDialog receives this state object itself rather than its value, so it can change
    // whether it stays shown.
    val isDisabled = remember { mutableStateOf(false) }
    // The only assignment here sets it to null, so the dialog shows the GeneralError fallback.
    val throwable: MutableState<ReviveError?> = remember { mutableStateOf(null) }

    // The dialog stays up while isDisabled is true, and its callback closes the photo pick.
    if (isDisabled.value) {
        ErrorDialog(isDisabled, throwable.value ?: ReviveError.GeneralError()) {
            quaroliaViewModel.sendEvent(GalleryEvent.Close)
        }
    }

    val onBackPressedDispatcher =
        LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher

    // Remembered so the same instance is later removed. Back presses close the photo pick through
    // the view model, which logs it.
    val backCallback = remember {
        object : OnBackPressedCallback(true) { // true - включено изначально
            override fun handleOnBackPressed() {
                quaroliaViewModel.sendEvent(GalleryEvent.Close)
            }
        }
    }

    // Keyed on the dispatcher: when the owner changes, the callback is removed and added to the
    // new dispatcher, and with no owner nothing is added.
    DisposableEffect(onBackPressedDispatcher) {
        onBackPressedDispatcher?.addCallback(backCallback)
        onDispose {
            backCallback.remove()
        }
    }

    // Only a returned value is forwarded; a canceled camera result sends nothing.
    cameraResultRecipient.onNavResult { result ->
        if (result is NavResult.Value) {
            quaroliaViewModel.sendEvent(GalleryEvent.CameraContentSelected(result.value))
        }
    }

    // GetContent returns null when the user leaves the picker without choosing, and that case
    // sends Retry instead of a selection.
    val sharedGalleryPhotoPickLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.GetContent()
    ) { uri: Uri? ->
        if (uri != null) {
            quaroliaViewModel.sendEvent(GalleryEvent.NativeGalleryContentSelected(uri))
        } else {
            quaroliaViewModel.sendEvent(GalleryEvent.Retry)
        }
    }

    val lifecycleOwner = LocalLifecycleOwner.current
    val coroutineScope = rememberCoroutineScope()

    // Effects are collected while at least STARTED; each one is handled in its own coroutine
    LaunchedEffect(key1 = "VIEW_EFFECTS_LAUNCH_KEY") {
        // The constant key starts this collection once when the screen enters composition, and
        // recomposition does not relaunch it. Launching each effect in the remembered scope keeps
        // a slow handler from holding up the next effect.
        quaroliaViewModel.effectFlow
            .flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState = Lifecycle.State.STARTED)
            .collect { effect ->
                coroutineScope.launch {
                    when (effect) {
                        GalleryEffect.NavigateBack -> {
                            navigator.navigateUp()
                        }

                        is GalleryEffect.NavigateToPreviewScreen -> {
                            // The chosen content is wrapped in the Quarolia argument variant for
                            // the image processing screen.
                            navigator.navigate(
                                ImageProcessingScreenDestination.buildRoute(
                                    arguments = ImageProcessingScreenArguments.Quarolia(effect.imageContent)
                                )
                            )
                        }

                        is GalleryEffect.ShowErrorDialog -> {
                            // The effect's own data is not read; throwable is cleared before
                            // isDisabled is raised.
                            throwable.value = null
                            isDisabled.value = true
                        }

                        GalleryEffect.Dismiss -> {
                            // Dismiss leads to the camera, the same place the NavigateToCamera
                            // action goes.
                            navigator.navigate(CameraDestination)
                        }

                        GalleryEffect.OpenGallery -> {
                            try {
                                sharedGalleryPhotoPickLauncher.launch("image/*")
                            } catch (e: ActivityNotFoundException) {
                                // The exception is sent back to the view model as CantChooseImage,
                                // so it does not escape the effect coroutine.
                                quaroliaViewModel.sendEvent(GalleryEvent.CantChooseImage(e))
                            }
                        }
                    }
                }
            }
    }

}
