package app.toast

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import snackbar.AppSnackbarHost
import snackbar.AppSnackbarState
import snackbar.rememberAppSnackbarState

/** Short messages at the bottom of a screen: the app's snackbar under the names the search screen uses. */
typealias ToastState = AppSnackbarState

@Composable
fun rememberToastState(): ToastState = rememberAppSnackbarState()

@Composable
fun ToastHost(state: ToastState, modifier: Modifier = Modifier) = AppSnackbarHost(state, modifier)
