/*
 * Shows a modal dialog with a title, a body text and one right-aligned button, all on a rounded,
 * padded background. A back press or outside tap calls onDismissRequest. The button runs onConfirm
 * when one is given, and otherwise runs onDismissRequest too. The dialog stays on screen while
 * this composable is in the composition, so the caller decides when to show or hide it.
 */
@file:JvmName("AlertDialogKt")

package app.toolbar

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.theme.ThemeSpacing

@Composable
fun showAlertDialog(title: String,
                    body: String,
                    buttonText: String,
                    onDismissRequest: () -> Unit,
                    modifier: Modifier = Modifier,
                    onConfirm: (() -> Unit)? = null) {
    // Default DialogProperties are used, so the usual back-press and outside-tap dismissal both
    // reach onDismissRequest.
    Dialog(onDismissRequest = onDismissRequest, properties = DialogProperties()) {
        // The caller's modifier comes first, and padding is applied after background, so the 24dp
        // inset falls inside the rounded 28dp shape rather than around it.
        Column(
            modifier = modifier.background(ThemeSpacing.dialogBackground, RoundedCornerShape(28.dp)).padding(24.dp),
            verticalArrangement = Arrangement.Top
        ) {
            // Title and body are both drawn in white whatever the theme's text colour is, and only
            // their typography styles differ.
            Text(text = title, color = Color.White, fontWeight = FontWeight.Normal, style = MaterialTheme.typography.h5)
            Spacer(modifier = Modifier.height(16.dp))
            Text(text = body, color = Color.White, fontWeight = FontWeight.Normal, style = MaterialTheme.typography.body2)

            // The 32dp gap puts the button clearly below the body, and Alignment.End pushes it to
            // the dialog's right edge.
            Spacer(modifier = Modifier.height(32.dp))
            // Falls back to dismissing the dialog when no confirm action is given
            Button(onClick = onConfirm ?: onDismissRequest,
                modifier = Modifier.align(Alignment.End)) {

                Text(text = buttonText)
            }

        }
    }
}
