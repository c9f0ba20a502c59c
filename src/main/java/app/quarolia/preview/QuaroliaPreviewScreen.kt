/*
 * Shows the preview step of a permission-gated flow: while the state is PermissionRequired it
 * plays a bundled raw video with back and gallery actions, and otherwise it draws nothing. Clicks,
 * the system back press and permission results become view-model events. The view model answers
 * with one-shot effects, which this composable turns into navigation or a permission request.
 */
package app.quarolia.preview

import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import navigation.AppNavigator
import app.navigation.QuaroliaContentScreenDestination
import app.ui.util.rememberPermissionsState
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import gallery.ui.VideoSelectionScreen
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import revive.app.R
import revive.app.feature.quarolia.preview.presentation.QuaroliaPreviewEffect
import revive.app.feature.quarolia.preview.presentation.QuaroliaPreviewEvent
import revive.app.feature.quarolia.preview.presentation.QuaroliaPreviewState
import revive.app.feature.quarolia.preview.presentation.QuaroliaPreviewViewModel

@OptIn(ExperimentalPermissionsApi::class)
@Composable
internal fun QuaroliaPreviewScreen(
  navigator: AppNavigator,
  viewModel: QuaroliaPreviewViewModel = hiltViewModel(),
) {
  val state by viewModel.viewStates().collectAsState()
  val multiplePermissions = rememberPermissionsState { granted ->
    viewModel.sendEvent(QuaroliaPreviewEvent.PermissionResult(granted))
  }
  val viewEffectListener = remember<suspend (QuaroliaPreviewEffect) -> Unit>(viewModel.viewEffects(), navigator) {
    { effect ->
      when (effect) {
        QuaroliaPreviewEffect.Close -> navigator.navigateBack()
        QuaroliaPreviewEffect.RequestPermission -> multiplePermissions.launchMultiplePermissionRequest()
        QuaroliaPreviewEffect.OpenContent -> {
          navigator.popBackStack()
          navigator.navigate(QuaroliaContentScreenDestination)
        }
      }
    }
  }

  // Collects view effects only while the screen is at least started
  val viewEffects = viewModel.viewEffects()
  val lifecycleOwner = LocalLifecycleOwner.current
  val effectsScope = rememberCoroutineScope()
  // With a constant key, recomposition does not restart the collector. Launching each effect in
  // effectsScope keeps a slow handler, such as a permission dialog, from blocking collection of
  // the next effect.
  LaunchedEffect("VIEW_EFFECTS_LAUNCH_KEY") {
    viewEffects
      .flowWithLifecycle(lifecycleOwner.lifecycle, Lifecycle.State.STARTED)
      .onEach { effect -> effectsScope.launch { viewEffectListener(effect) } }
      .collect()
  }

  when (state) {
    is QuaroliaPreviewState.PermissionRequired -> {
      // Both actions only send events. The gallery action passes whether every permission is
      // already granted, and a request is launched only when the view model emits
      // RequestPermission.
      VideoSelectionScreen(
        videoUrl = "android.resource://${LocalContext.current.packageName}/${R.raw.quarolia_preview_with_audio}",
        onNavigateUpClick = {
          viewModel.sendEvent(QuaroliaPreviewEvent.Close)
        },
        onSelectFromGalleryClick = {
          viewModel.sendEvent(QuaroliaPreviewEvent.PermissionStatusChanged(multiplePermissions.allPermissionsGranted))
        }
      )
    }
    else -> Unit
  }
  val backDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
  // The callback is remembered so the same instance is both added and removed. Because it is
  // enabled from the start, it takes over system back and routes it through the Close event.
  val backCallback = remember {
    object : OnBackPressedCallback(true) {
      override fun handleOnBackPressed() {
        viewModel.sendEvent(QuaroliaPreviewEvent.Close)
      }
    }
  }
  // Keying on the dispatcher re-registers the callback if the dispatcher changes. Disposal removes
  // it, so back presses stop reaching this view model once the screen leaves composition.
  DisposableEffect(backDispatcher) {
    backDispatcher?.addCallback(backCallback)
    onDispose {
      backCallback.remove()
    }
  }
}
