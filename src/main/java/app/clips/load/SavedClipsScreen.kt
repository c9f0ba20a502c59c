/*
 * Shows the saved clips screen from the view model's state and carries out the one-off actions the
 * model emits. The current state picks one of three views: the clip list, an empty screen with a
 * retry button, or a loading indicator. User input from the list and the empty screen goes back to
 * the model through onAction. Separately, a launched effect collects the model's action flow only
 * while the lifecycle is at least STARTED. Each action then navigates either to the animation
 * result for a saved clip or to the home screen.
 */
package app.clips.load

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import clips.ui.SavedClipsList
import profile.clips.state.ClipsContentState
import profile.clips.state.ClipsScreenAction
import profile.clips.state.SavedClipAction
import app.navigation.AnimateDestination
import app.navigation.HomeScreenDestination
import app.profile.ProfileEmptyScreen
import kotlinx.coroutines.launch
import loading.LoadingIndicator
import logging.AppLog
import navigation.AppNavigator
import navigationext.navigateTo
import revive.app.R
import revive.app.feature.animate.presentation.model.SavedClipArguments
import revive.app.feature.profile.clips.presentation.SavedClipsViewModel

@Composable
fun SavedClipsScreen(navigator: AppNavigator, model: SavedClipsViewModel = viewModel()) {
    // Every new value from the state flow recomposes the screen and picks the matching view again.
    val state by model.state.collectAsState()

    // Copying the delegated state into a local value lets each branch smart cast it to its
    // subtype.
    when (val currentState = state) {
        is ClipsContentState.DisplayContent -> {
            SavedClipsList(
                content = currentState.content,
                onClipClick = { clip -> model.onAction(SavedClipAction.SavedClipClick(clip)) },
            )
        }

        is ClipsContentState.Empty -> {
            ProfileEmptyScreen(
                modifier = Modifier.fillMaxSize(),
                title = stringResource(id = R.string.profile_clips_no_saved_clips_title),
                subtitle = stringResource(id = R.string.profile_clips_no_saved_clips_subtitle),
                painter = painterResource(id = R.drawable.il_search),
                actionText = stringResource(id = R.string.profile_clips_no_saved_clips_button),
                onActionClicked = { model.onAction(SavedClipAction.Retry) },
            )
        }

        is ClipsContentState.Loading -> {
            LoadingIndicator()
        }
    }

    val actions = model.actions
    val lifecycleOwner = LocalLifecycleOwner.current
    val scope = rememberCoroutineScope()
    // The key is a constant, so recomposition does not restart the collection; it stops only when
    // the screen leaves composition.
    LaunchedEffect(key1 = "VIEW_EFFECTS_LAUNCH_KEY") {
        // Collection pauses when the lifecycle drops below STARTED and restarts when it reaches
        // STARTED again.
        actions.flowWithLifecycle(lifecycleOwner.lifecycle, Lifecycle.State.STARTED).collect { action ->
            scope.launch {
                when (action) {
                    is ClipsScreenAction.OpenAnimationResult -> {
                        val savedClip = action.savedClip
                        // A clip without motion cannot be opened: the problem is logged and this
                        // action does nothing more.
                        if (savedClip.motion == null) {
                            AppLog.instance.log("motion is null, can't navigate to result")
                            return@launch
                        }
                        val arguments = SavedClipArguments(savedClip)
                        navigator.navigate(AnimateDestination.createRoute(arguments, null, false))
                    }

                    ClipsScreenAction.Close -> {
                        navigator.navigateTo(HomeScreenDestination.buildRoute(false))
                    }
                }
            }
        }
    }
}
