/*
 * Draws a full-width header below the status bar from three overlapping Box children: an icon slot
 * at the start edge, an optional centered title and a row of tabs at the end edge. Placement comes
 * only from each child's alignment, so no space is reserved between the slots.
 */
package ui.tabs

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun TabLayout(
    modifier: Modifier = Modifier,
    titleResId: String? = null,
    trailingIcon: @Composable () -> Unit = {},
    tabs: @Composable RowScope.() -> Unit = {}
) {
    // The height wraps to the tallest child, and statusBarsPadding pushes the whole header below
    // the system status bar.
    Box(modifier.statusBarsPadding().fillMaxWidth().wrapContentHeight()) {
        // Icon slot pinned to the start edge
        Box(Modifier.align(Alignment.CenterStart).padding(12.dp)) {
            trailingIcon()
        }
        // When the title is null the Text is skipped, and the other two slots keep their edge
        // positions.
        if (titleResId != null) {
            Text(
                text = titleResId,
                modifier = Modifier.align(Alignment.Center),
                color = Color.White,
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center
            )
        }
        // Tab row pinned to the end edge
        Row(Modifier.align(Alignment.CenterEnd).padding(12.dp)) {
            // The lambda runs in RowScope, so callers can use weight or vertical alignment on each
            // tab.
            tabs()
        }
    }
}
