package app.home.screen

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import home.ContentState
import revive.app.feature.home.presentation.HomeViewModel
import snackbar.AppSnackbarState

/** The home toolbar shows the logo rather than a title. */
internal val ContentState.title: String get() = ""

/** The feed under the toolbar: the scaffold's content (HomeScaffoldContent) in the scaffold's box. */
@Composable
fun BoxScope.HomeContent(
    state: State<ContentState>,
    navigator: DestinationsNavigator,
    listState: LazyListState,
    snackbarHostState: AppSnackbarState,
    model: HomeViewModel,
) = HomeScaffoldContent(state, navigator, listState, 0, snackbarHostState, model).invoke(this, currentComposer, 0)
