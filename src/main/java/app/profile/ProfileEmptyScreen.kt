/*
 * Draws a centered empty-state column containing a ringed, accent-tinted icon, a bold title, a
 * centered subtitle and one action button. The caller supplies every string, the painter and the
 * click handler. The modifier applies only to the outer Box, which centers the column inside
 * whatever space the caller gives it.
 */
package app.profile

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.Accent
import app.theme.TextSecondary

@Composable
fun ProfileEmptyScreen(
    modifier: Modifier = Modifier,
    title: String,
    subtitle: String,
    painter: Painter,
    actionText: String,
    onActionClicked: () -> Unit,
) {
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        // fillMaxWidth(0.75f) gives the column 75% of the available width, for example 300dp
        // inside a 400dp box.
        Column(
            modifier = Modifier
                .wrapContentSize()
                .fillMaxWidth(0.75f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The tint recolors every drawn pixel with Accent, so the painter's own colors never
            // show. The 4dp ring is drawn inside the 80dp bounds, and the content description
            // stays the same whatever title is passed.
            Image(
                modifier = Modifier
                    .size(80.dp)
                    .border(4.dp, Accent, shape = CircleShape),
                painter = painter,
                contentDescription = "Profile empty screen image",
                alignment = Alignment.Center,
                contentScale = ContentScale.FillWidth,
                colorFilter = ColorFilter.tint(Accent)
            )
            // The padding places the title 24dp below the icon and 16dp above the subtitle.
            Text(
                text = title,
                modifier = Modifier.padding(top = 24.dp, bottom = 16.dp),
                color = Color.White,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
            )
            Text(
                text = subtitle,
                color = TextSecondary,
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Center,
            )
            // Padding comes before size, so the 24dp lies outside the 220 by 56 dp button and the
            // slot it occupies is 268 by 104 dp.
            Button(
                modifier = Modifier
                    .padding(24.dp)
                    .size(width = 220.dp, height = 56.dp),
                onClick = onActionClicked
            ) {
                Text(text = actionText, style = MaterialTheme.typography.body1)
            }
        }
    }
}
