/*
 * Draws a fixed-height bar with the navigation slot at its start edge and the title centred.
 */
package topbar

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import theme.WhiteHigh

/** A 56 dp bar: [navigationIcon] at the start, [title] in the middle. */
@Composable
fun TopBar(
    title: String,
    navigationIcon: @Composable () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier comes first, so the full width, the 56 dp height and the 8 dp
    // horizontal padding are applied after it and inside it.
    Box(modifier.fillMaxWidth().height(56.dp).padding(horizontal = 8.dp)) {
        Box(Modifier.align(Alignment.CenterStart)) { navigationIcon() }
        // The title is centred on the whole bar, not on the space after the icon, so a wide icon
        // and a long title can overlap.
        Text(
            text = title,
            color = WhiteHigh,
            style = MaterialTheme.typography.h6,
            modifier = Modifier.align(Alignment.Center),
        )
    }
}
