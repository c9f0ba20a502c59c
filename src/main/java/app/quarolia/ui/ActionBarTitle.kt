/*
 * Wraps a tap callback in a composable lambda for a RowScope slot. The lambda draws a rounded,
 * filled, clickable box with one centered text label, and the callback runs on each tap of that
 * box.
 */
package app.quarolia.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import theme.AppColors
import revive.app.R

class ActionBarTitle(private val onBackClick: () -> Unit) {
    /**
     * Modifier order matters here. Clip comes before background and clickable, so the fill and the
     * touch feedback stay inside the 50 percent rounded shape. Clickable comes before padding, so
     * the 12 dp side margins are tappable too.
     */
    val content: @Composable RowScope.() -> Unit = {
        Box(
            modifier = Modifier
                .clip(RoundedCornerShape(50))
                .background(AppColors.ControlBackground)
                .clickable(onClick = onBackClick)
                .padding(horizontal = 12.dp)
                .height(40.dp),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = stringResource(R.string.animate_done),
                color = AppColors.Foreground,
                fontSize = 15.sp,
                fontStyle = FontStyle.Normal,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Center,
            )
        }
    }
}
