/*
 * Draws one saved search request as a row, with the request text filling the free width and a
 * round close icon at the end. Tapping the row passes the request string to onRequestSelected. The
 * icon has its own clickable, which passes the same string to onRemoveRequestClicked.
 */
package app.search

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import revive.app.R

@Composable
fun RequestItem(
    request: String,
    onRequestSelected: (String) -> Unit,
    onRemoveRequestClicked: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    // The Row aligns children to the top, but both children override this with CenterVertically,
    // so text and icon share a centre line.
    Row(modifier = modifier
        .clickable {
            onRequestSelected(request)
        },
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start
    ) {
        // weight(1f) gives the text all the width left after the fixed 48 dp icon, so a long
        // request wraps instead of pushing the icon out of the row.
        Text(
            modifier = Modifier
                .weight(1f)
                .padding(16.dp)
                .align(Alignment.CenterVertically),
            text = request,
            color = Color.White,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold
        )
        // Order matters here: clip comes before clickable so the ripple stays inside the 48 dp
        // circle, and wrapContentSize comes after it so the icon keeps its natural size, centred
        // in that touch area.
        Icon(
            modifier = Modifier
                .size(48.dp)
                .clip(CircleShape)
                .clickable { onRemoveRequestClicked(request) }
                .wrapContentSize()
                .align(Alignment.CenterVertically),
            painter = painterResource(id = R.drawable.close),
            contentDescription = "Close",
            tint = Color.Unspecified
        )
    }
}
