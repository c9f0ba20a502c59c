package dialog

import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import text.UiText

/** A dialog button: its label and what a tap does. */
class DialogButton(val text: UiText, val onClick: () -> Unit)

/** A question with a confirm and a dismiss button; [onClose] runs when the dialog is closed outside them. */
@Composable
fun ConfirmDialog(
    title: UiText,
    message: UiText,
    confirm: DialogButton,
    dismiss: DialogButton,
    onClose: () -> Unit,
) {
    AlertDialog(
        onDismissRequest = onClose,
        title = { Text(title.resolve()) },
        text = { Text(message.resolve()) },
        confirmButton = { TextButton(onClick = confirm.onClick) { Text(confirm.text.resolve()) } },
        dismissButton = { TextButton(onClick = dismiss.onClick) { Text(dismiss.text.resolve()) } },
    )
}
