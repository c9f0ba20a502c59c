/*
 * Shows the "nothing found" state for a search. A column stacks a centred search image, a bold
 * white message that includes the current query, and a highlighted line below it. The caller's
 * modifier positions the block, and the column is limited to its children's height.
 */
package app.search

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import revive.app.R
import theme.highlight

@Composable
fun SearchEmptyState(modifier: Modifier, searchQuery: String) {
    // wrapContentHeight keeps the column only as tall as its three children. fillMaxWidth gives
    // the horizontally centred image the full width to centre in.
    Column(modifier = modifier.wrapContentHeight().fillMaxWidth()) {
        Image(
            modifier = Modifier.align(Alignment.CenterHorizontally),
            painter = painterResource(id = R.drawable.search),
            contentDescription = "Search icon"
        )
        // stringResource substitutes searchQuery into the search_nothing_found format, so the
        // message follows the query. Because the text fills the width, textAlign is what centres
        // it; align has no visible effect.
        Text(
            modifier = Modifier
                .padding(top = 16.dp)
                .fillMaxWidth()
                .align(Alignment.CenterHorizontally),
            text = stringResource(R.string.search_nothing_found, searchQuery),
            color = Color.White,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )
        // This line takes the theme's subtitle1 style and the highlight colour, instead of the
        // fixed 16 sp bold white used for the message above.
        Text(
            modifier = Modifier
                .padding(top = 16.dp)
                .fillMaxWidth()
                .align(Alignment.CenterHorizontally),
            text = stringResource(R.string.search),
            color = highlight,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.subtitle1
        )
    }
}
