package app.error

import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource
import revive.app.R
import revive.app.feature.core.data.model.error.ReviveError

/**
 * Tells the user about [error] while [visible] is true. The button runs [onDismiss]; closing the
 * dialog either way hides it when [visible] is one the caller lets it change.
 */
@Composable
fun ErrorDialog(visible: State<Boolean>, error: ReviveError, onDismiss: () -> Unit) {
    if (!visible.value) return
    val close = {
        (visible as? MutableState<Boolean>)?.value = false
        onDismiss()
    }
    AlertDialog(
        onDismissRequest = close,
        title = { Text(stringResource(R.string.error_dialog_title)) },
        text = { Text(error.text?.resolve() ?: stringResource(R.string.error_dialog_message)) },
        confirmButton = { TextButton(onClick = close) { Text(stringResource(R.string.error_dialog_button)) } },
    )
}
