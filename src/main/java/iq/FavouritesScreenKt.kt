/*
 * Shows the favourites screen for a FavouritesViewModel. It turns grid actions into intents sent
 * to the model, and turns the model's one-off effects into navigation. The current value of
 * model.state picks the UI: a motion grid, an empty-state screen, a loading indicator, or nothing
 * for any other state. Separately, model.viewEffects is collected for as long as the composable
 * stays composed, and each CarouselIntent becomes a call on navigator.
 */
package iq

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.FavoriteBorder
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import navigationext.navigateTo
import navigation.AppNavigator
import collection.MotionAction
import app.navigation.CarouselDestination
import app.navigation.HomeScreenDestination
import app.home.carousel.CarouselState
import app.home.carousel.MotionIntent
import app.home.carousel.CarouselIntent
import kotlinx.coroutines.launch
import home.feed.ui.showMotionGrid
import app.profile.ProfileEmptyScreen
import androidx.compose.foundation.layout.fillMaxSize
import revive.app.R
import revive.app.feature.carousel.presentation.model.DisplayStrategy
import revive.app.feature.profile.favourites.presentation.FavouritesViewModel
import wn.LoadingIndicator

@Composable
fun FavouritesScreen(
  navigator: AppNavigator,
  model: FavouritesViewModel = viewModel(checkNotNull(LocalViewModelStoreOwner.current) { "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner" }),
) {
  // collectAsState recomposes this block on every new state, so the UI always reflects the latest
  // value.
  when (val state = model.state.collectAsState().value) {
    is CarouselState.DisplayContent -> {
      showMotionGrid(state.content) { action ->
        when (action) {
          is MotionAction.Play -> model(MotionIntent.PlayClick(action.motion))
          is MotionAction.Click -> model(MotionIntent.MotionClick(action.motion))
          is MotionAction.AddToFavourite -> model(MotionIntent.RemoveFromFavourites(action.motion))
        }
      }
    }
    is CarouselState.Empty -> {
      ProfileEmptyScreen(
        modifier = Modifier.fillMaxSize(),
        title = stringResource(R.string.favourites_empty_title),
        subtitle = stringResource(R.string.favourites_empty_msg),
        painter = rememberVectorPainter(image = Icons.Rounded.FavoriteBorder),
        actionText = stringResource(R.string.favourites_empty_cta),
        onActionClicked = { model(MotionIntent.Share) },
      )
    }
    is CarouselState.Idle -> {
      LoadingIndicator(Modifier)
    }
    else -> Unit
  }
  val viewEffects = model.viewEffects
  // Keyed on navigator, so the lambda is rebuilt only when a different navigator is passed in.
  val onViewEffect: suspend (CarouselIntent) -> Unit = remember(navigator) {
    { effect ->
      when (effect) {
        CarouselIntent.Dismiss -> navigator.navigateTo(HomeScreenDestination.buildRoute(false))
        is CarouselIntent.NavigateToCarousel -> navigator.navigate(
          CarouselDestination.createRoute(
            directive = DisplayStrategy.DisplaySingleCached(
              motionId = effect.motion.id,
              collectionId = effect.motion.collectionId,
            ),
          ),
        )
      }
    }
  }
  val lifecycleOwner = LocalLifecycleOwner.current
  val minActiveState = Lifecycle.State.STARTED
  val coroutineScope = rememberCoroutineScope()
  // Effects are only collected while the screen is at least STARTED; each one is handled in its own coroutine.
  LaunchedEffect("VIEW_EFFECTS_LAUNCH_KEY") {
    viewEffects.flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState).collect { effect ->
      coroutineScope.launch { onViewEffect(effect) }
    }
  }
}
