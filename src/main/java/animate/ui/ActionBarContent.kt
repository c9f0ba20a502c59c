/*
 * Renders the Done pill for the animate screen's tab row as a callable object that takes a
 * RowScope, a Composer and a changed mask. Each call either skips or builds a rounded box holding
 * the localized done label, and a click on it goes to ActionBarClickHandler with the same view
 * model. The RowScope receiver is accepted but not used in the body.
 */
package animate.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.theme.AppTheme

import revive.app.feature.animate.presentation.AnimateViewModel
import revive.app.R

public class ActionBarContent(public val viewModel: AnimateViewModel) : (RowScope, Composer, Int) -> Unit {
    override fun invoke(scope: RowScope, composer: Composer, changed: Int) {
        // Masking changed with 81 and getting 16 (for example changed = 16) lets a skipping
        // composer keep the last output; changed = 0 masks to 0, so the body always runs.
        if (changed and 81 == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            composableLambda(composer, 1308723056, true, @Composable {
            // Clip comes before background so the fill is drawn with 50 percent rounded corners,
            // and clickable comes before padding so the 12dp sides also react to taps.
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(50))
                    .background(AppTheme.buttonBackground)
                    .clickable(onClick = ActionBarClickHandler(viewModel))
                    .padding(horizontal = 12.dp)
                    .height(40.dp),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = stringResource(R.string.animate_done),
                    color = AppTheme.contentColor,
                    fontSize = 15.sp,
                    fontStyle = FontStyle.Normal,
                    fontWeight = FontWeight.Normal,
                    textAlign = TextAlign.Center,
                )
            }
            }).invoke(composer, 0)
        }
    }
}
