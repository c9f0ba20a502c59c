/*
 * Renders a localised text badge styled from the app palette rather than the Material theme, so
 * its colours stay fixed under any theme.
 */
package badges

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.AppColors
import revive.app.R

/** The "new" badge on an item. */
@Composable
fun ItemBadge(modifier: Modifier = Modifier) {
    // Background comes before padding, so the pill extends 6 dp past the text on each side and 2
    // dp above and below.
    Text(
        text = stringResource(R.string.item_badge_new),
        color = AppColors.White,
        fontSize = 10.sp,
        modifier = modifier.background(AppColors.highlight, RoundedCornerShape(8.dp)).padding(horizontal = 6.dp, vertical = 2.dp),
    )
}
