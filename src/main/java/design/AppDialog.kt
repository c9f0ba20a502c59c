package design

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import dialog.ConfirmDialog
import text.UiText

/** A question with a confirm and a dismiss button (the app's [ConfirmDialog]). */
@Composable
fun AppDialog(
    title: UiText,
    message: UiText,
    confirm: dialog.DialogButton,
    dismiss: dialog.DialogButton,
    onClose: () -> Unit,
) = ConfirmDialog(title, message, confirm, dismiss, onClose)

/** A dialog button labelled with string resource [text]. */
fun DialogButton(@StringRes text: Int, onClick: () -> Unit) = dialog.DialogButton(UiText.Resource(text), onClick)

/** What the review sheet shows: the rating form, or the thanks once a rating is sent. */
typealias ReviewStep = review.ReviewState
