/*
 * Renders the search screen from the view model's state flow. Each state gets its own body
 * (results grid, recent history, spinner, suggestions or nothing), drawn under a search bar and a
 * toast host that appear in every state. User input goes out through view model method references.
 * One-off events come back through viewEffects and are handled by a local suspend lambda that
 * hides the keyboard, navigates, shows a toast or refocuses the bar. A single remembered focus
 * requester is shared between the search bar and the HidePlayer handler.
 */
package app.search

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel

import kotlinx.coroutines.launch

import revive.app.feature.carousel.presentation.model.DisplayStrategy
import revive.app.feature.search.vm.SearchViewModel

import analytics.LocalAnalytics
import navigation.AppNavigator
import app.navigation.CarouselDestination
import gr.SearchNavigationEvent
import gr.SearchState
import app.theme.AppColors
import app.toast.ToastHost
import app.toast.rememberToastState
import app.ui.LoadingIndicator
import app.ui.ScreenSurface
import app.ui.SearchSuggestionList
import revive.app.R

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun SearchScreen(
    navigator: AppNavigator,
    viewModel: SearchViewModel = viewModel(),
) {
    val analytics = LocalAnalytics.current
    val keyboardController = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current
    // remember keeps one FocusRequester across recompositions, so the requester attached to
    // SearchBar is the same one the HidePlayer handler focuses.
    val focusRequester = remember { FocusRequester() }
    // collectAsState starts from the flow's current value, and each new emission recomposes the
    // screen and re-runs the when below.
    val uiState by viewModel.state.collectAsState()
    val snackbarHostState = rememberToastState()
    val context = LocalContext.current

    // The lambda is rebuilt on each recomposition but captures the same remembered focus requester
    // and toast state. A null keyboard controller makes the hide calls no-ops, and any event not
    // matched here falls through to else and is ignored.
    val onViewEffect: suspend (SearchNavigationEvent) -> Unit = { event ->
        when (event) {
            SearchNavigationEvent.PopBackStack -> {
                keyboardController?.hide()
                navigator.popBackStack()
            }
            is SearchNavigationEvent.ShowPreviousEpisode -> {
                keyboardController?.hide()
                // The strategy names one cached episode by its collection id and episode id, and
                // the route also carries the event's source.
                val strategy = DisplayStrategy.DisplaySingleCached(event.episode.collectionId, event.episode.id)
                navigator.navigate(
                    CarouselDestination.createRoute(strategy, true, false, event.source)
                )
            }
            SearchNavigationEvent.NetworkError -> {
                // The message is resolved from the current context when the event is handled, not
                // when the screen is composed.
                val errorMessage = context.getString(R.string.something_went_wrong)
                snackbarHostState.showToast(errorMessage)
            }
            SearchNavigationEvent.SearchError -> {
                val errorMessage = context.getString(R.string.something_went_wrong)
                snackbarHostState.showToast(errorMessage)
            }
            SearchNavigationEvent.HidePlayer -> {
                focusRequester.requestFocus()
            }
            else -> Unit
        }
    }

    // Effects are only collected while the screen is at least started; each one is handled in its own coroutine.
    val lifecycleOwner = LocalLifecycleOwner.current
    // Handlers launched in this scope are cancelled when SearchScreen leaves composition.
    // Launching each one means a handler that suspends, such as one showing a toast, does not hold
    // up collection of the next effect.
    val coroutineScope = rememberCoroutineScope()
    // The key is a constant, so the collector starts once and is not restarted by recomposition.
    // flowWithLifecycle then stops and restarts collection as the lifecycle crosses STARTED.
    LaunchedEffect("VIEW_EFFECTS_LAUNCH_KEY") {
        viewModel.viewEffects
            .flowWithLifecycle(lifecycleOwner.lifecycle, Lifecycle.State.STARTED)
            .collect { effect ->
                coroutineScope.launch { onViewEffect(effect) }
            }
    }

    // This re-runs whenever uiState changes. Entering Loading clears focus with force set to true,
    // so the search bar gives up focus.
    LaunchedEffect(uiState) {
        if (uiState is SearchState.Loading) {
            focusManager.clearFocus(true)
        }
    }

    ScreenSurface {
        Box(modifier = Modifier.statusBarsPadding().fillMaxSize()) {
            when (val state = uiState) {
                is SearchState.Idle -> {}
                is SearchState.Content -> {
                    motionGrid(
                        state.carousels,
                        state.query,
                        viewModel::onMotionAction,
                        viewModel::onLoadMore,
                        Modifier.padding(horizontal = 8.dp).fillMaxSize().navigationBarsPadding(),
                    )
                }
                is SearchState.Initial -> {
                    SearchInitialContent(
                        state.history,
                        viewModel::onRecentSearchClick,
                        viewModel::onRemoveRecentSearch,
                        viewModel::onClearRecentSearches,
                        Modifier.fillMaxSize(),
                    )
                }
                is SearchState.Loading -> {
                    // This runs during composition, so it repeats on every recomposition while the
                    // state stays Loading.
                    keyboardController?.hide()
                    LoadingIndicator(Modifier.align(Alignment.Center))
                }
                is SearchState.Suggestions -> {
                    SearchSuggestionList(
                        modifier = Modifier.fillMaxSize(),
                        items = state.suggestions,
                        onItemClick = { suggestion ->
                            focusManager.clearFocus()
                            viewModel.onSuggestionClick(suggestion)
                        },
                    )
                }
                else -> Unit
            }
            // SearchBar is composed after the body, so it draws above it at the top of the Box. It
            // reads uiState.query, so the query is available in every state, including Idle.
            SearchBar(
                Modifier.background(
                    SolidColor(AppColors.surface),
                    RoundedCornerShape(bottomEnd = 32.dp, bottomStart = 32.dp),
                ),
                uiState.query,
                stringResource(R.string.search_hint),
                focusRequester,
                analytics::onSearchBarClick,
                viewModel::onQueryChange,
                viewModel::onSearch,
                viewModel::onClearQuery,
            )
            // ToastHost is the last child, so toasts draw above both the body and the search bar.
            ToastHost(
                snackbarHostState,
                Modifier.align(Alignment.BottomCenter).navigationBarsPadding(),
            )
        }
    }

    // Keyed on Unit, this block runs once when the screen enters composition. It sets the
    // analytics screen value before logging the open event, then shows the keyboard.
    LaunchedEffect(Unit) {
        analytics.savedData.screen = 6
        analytics.logEvent("search_page_open", false)
        keyboardController?.show()
    }
}
