/*
 * Draws two clickable microphone-permission prompts in Compose, each showing an icon followed by
 * the caller's title in one row. The first is a Material Surface that handles the click itself.
 * The second nests three bordered boxes, each inset 5 dp, around an orange-filled row, and takes
 * the click on the outermost box. Both use the same drawable and body1 typography, so a change to
 * the shared look has to be made in both.
 */
package app.banner

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import theme.AccentOrange
import theme.innerRingColor
import theme.middleRingColor
import theme.outerRingColor
import theme.primaryColor
import theme.whiteColor
import revive.app.R

/**
 * The opt-in is needed for the Surface overload that takes onClick, which makes the whole rounded
 * surface, border included, the click target.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun MicPermissionScreen (
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    title: String
) {
    Surface(
        onClick = onClick,
        modifier = modifier,
        shape = RoundedCornerShape(size = 20.dp),
        color = whiteColor,
        border = BorderStroke(1.dp, whiteColor)
    ) {
        Row {
            // The icon has no end padding, so the text's 4 dp start padding alone sets the gap
            // between icon and title.
            Icon(
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .padding(start = 16.dp, top = 10.dp, bottom = 10.dp),
                painter = painterResource(R.drawable.ic_microphone_settings),
                contentDescription = "Microphone icon"
            )
            Text(
                modifier = Modifier
                    .padding(start = 4.dp, end = 16.dp)
                    .align(Alignment.CenterVertically),
                text = title,
                color = Color.White,
                fontWeight = FontWeight.Medium,
                style = MaterialTheme.typography.body1
            )
        }
    }
}

/**
 * clip runs before clickable, so the ripple stays inside the 37 dp corners; the touch area is the
 * outer box, which covers all three rings and not just the orange row.
 */
@Composable
fun MicPermissionDetails (
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    title: String
) {
    // Three nested rings around the clickable row
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(size = 37.dp))
            .border(1.dp, outerRingColor, RoundedCornerShape(size = 37.dp))
            .clickable(onClick = onClick)
    ) {
        // Each level pads 5 dp inside its parent before drawing its own border, so the middle ring
        // sits 5 dp in, the inner ring 10 dp and the orange fill 15 dp from the outer border.
        Box(
            modifier = Modifier
                .padding(5.dp)
                .border(1.dp, middleRingColor, RoundedCornerShape(size = 37.dp))
        ) {
            Box(
                modifier = Modifier
                    .padding(5.dp)
                    .border(1.dp, innerRingColor, RoundedCornerShape(size = 37.dp))
            ) {
                // background is applied after padding, so the orange fill stops 5 dp short of the
                // inner ring and leaves a visible gap.
                Row(
                    modifier = Modifier
                        .padding(5.dp)
                        .background(AccentOrange, RoundedCornerShape(size = 37.dp)),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Icon and text both use primaryColor here, unlike the first prompt, which
                    // leaves the icon untinted and sets its text to white.
                    Icon(
                        modifier = Modifier
                            .padding(start = 16.dp, top = 10.dp, bottom = 10.dp),
                        painter = painterResource(R.drawable.ic_microphone_settings),
                        tint = primaryColor,
                        contentDescription = "Microphone icon"
                    )
                    Text(
                        modifier = Modifier
                            .padding(start = 8.dp, end = 16.dp),
                        text = title,
                        color = primaryColor,
                        fontWeight = FontWeight.Medium,
                        style = MaterialTheme.typography.body1
                    )
                }
            }
        }
    }
}
