/*
 * Draws the heading row of the recent-search list: a bold white title and, at the row's end, a
 * text button whose click goes straight to onClearClicked. The caller does the clearing, and the
 * row keeps no state of its own.
 */
package app.search

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import revive.app.R

/** The title above the recent searches, with the button that clears them all. */
@Composable
fun RecentSearchesHeader(onClearClicked: () -> Unit, modifier: Modifier = Modifier) {
    Row(modifier = modifier.fillMaxWidth().padding(start = 16.dp, top = 16.dp), verticalAlignment = Alignment.CenterVertically) {
        // A weight of 1 gives the title all the width the button leaves, which pushes the button
        // to the right end of the row.
        Text(
            text = stringResource(R.string.recent_searches_title),
            modifier = Modifier.weight(1f),
            color = Color.White,
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold,
        )
        TextButton(onClick = onClearClicked, content = textButtonContent)
    }
}
