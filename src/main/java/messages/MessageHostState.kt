package messages

import androidx.compose.runtime.Composable
import snackbar.AppSnackbarState
import snackbar.rememberAppSnackbarState

/** The snackbar state a screen shows its messages through. */
typealias MessageHostState = AppSnackbarState

@Composable
fun rememberMessageHostState(): MessageHostState = rememberAppSnackbarState()

suspend fun MessageHostState.showMessage(message: String) = showSnackbar(message)
