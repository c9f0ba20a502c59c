/*
 * Lays out the notify button's icon and label side by side, both centred vertically. The
 * subscribed flag chooses between the notified and notify drawables, while the label is always
 * white and uses the theme's button text style.
 */
package app.banner

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import revive.app.R

@Composable
fun NotifyButtonContent(subscribed: Boolean, label: String) {
    Row {
        // The icon has no end padding, so the 4dp gap before the label comes from the text's start
        // padding.
        Icon(
            painter = painterResource(id = if (subscribed) R.drawable.ic_notified else R.drawable.ic_notify),
            contentDescription = "Notify button icon",
            modifier = Modifier.align(Alignment.CenterVertically).padding(start = 12.dp, top = 8.dp, bottom = 8.dp)
        )
        Text(
            text = label,
            modifier = Modifier.padding(start = 4.dp, end = 16.dp).align(Alignment.CenterVertically),
            color = Color.White,
            style = MaterialTheme.typography.button
        )
    }
}
