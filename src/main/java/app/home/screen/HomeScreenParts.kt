package app.home.screen

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import home.ContentState
import revive.app.R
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

/** The error in the feed's place, with a retry (the first commit's ErrorView stays out of the build). */
@Composable
internal fun BoxScope.HomeErrorView(onRetry: () -> Unit) {
    Column(
        Modifier.align(Alignment.Center).padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(stringResource(R.string.home_error_message), color = AppColors.WhiteMedium)
        Button(
            onClick = onRetry,
            modifier = Modifier.padding(top = 16.dp),
            colors = ButtonDefaults.buttonColors(backgroundColor = AppColors.Accent),
        ) {
            Text(stringResource(R.string.home_error_retry), color = AppColors.White)
        }
    }
}
