/*
 * Draws a one-line title after a back button in a vertically centred row; tapping the button calls
 * onBack.
 */
package toolbar

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.ui.components.AppIconButton

/** A toolbar title with the back button before it. */
@Composable
fun BackTitle(title: String, modifier: Modifier = Modifier, onBack: () -> Unit) {
    // The caller's modifier applies to the row only, not to the button or the text.
    Row(modifier, verticalAlignment = Alignment.CenterVertically) {
        AppIconButton(onClick = onBack)
        // A long title stops at one line and ends in an ellipsis instead of wrapping.
        Text(
            text = title,
            modifier = Modifier.padding(horizontal = 12.dp),
            style = MaterialTheme.typography.h6,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}
