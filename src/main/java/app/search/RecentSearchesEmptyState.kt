/*
 * Draws the placeholder for an empty recent searches list: an illustration centered horizontally
 * above a bold, white, centered title read from string resources. The caller's modifier is applied
 * first, outside the column's own sizing, so it sets placement and any outer padding.
 */
package app.search

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import revive.app.R
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun RecentSearchesEmptyState(modifier: Modifier) {
  // Because fillMaxSize comes after wrapContentSize, the column still fills all the space it is
  // given.
  Column(
    modifier = modifier.wrapContentSize().fillMaxSize()
  ) {
    Image(
      painter = painterResource(id = R.drawable.recent_searches_empty),
      contentDescription = "No recent searches icon",
      modifier = Modifier.align(Alignment.CenterHorizontally)
    )
    // fillMaxSize gives the title the rest of the column's width and height, and TextAlign.Center
    // centers each line within that width.
    Text(
      text = stringResource(R.string.no_recent_searchest_title),
      modifier = Modifier
        .padding(top = 16.dp)
        .fillMaxSize()
        .align(Alignment.CenterHorizontally),
      color = Color.White,
      fontSize = 16.sp,
      fontWeight = FontWeight.Bold,
      textAlign = TextAlign.Center
    )
  }
}
