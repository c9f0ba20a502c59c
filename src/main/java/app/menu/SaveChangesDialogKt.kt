/*
 * Shows a bottom sheet asking whether to keep edits: a close button, a title, an explanation and
 * two full-width buttons. Each tap goes straight to one of three caller callbacks. It holds no
 * state, so hiding the sheet after a choice is left to the caller.
 */
package app.menu

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.ThemeColors
import app.toolbar.CloseButton
import app.toolbar.ActionButton as IconTextButton
import revive.app.R

@Composable
fun SaveChangesDialog(
    onDismiss: () -> Unit,
    onNotSaveClick: () -> Unit,
    onSaveClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The caller's modifier is chained last, so it acts inside the background and navigation-bar
    // padding already applied and cannot replace them.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                ThemeColors.SheetBackground,
                RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp)
            )
            .navigationBarsPadding()
            .then(modifier),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Aligned End, which overrides the column's centered alignment for this child alone.
        // Dismissing is kept apart from the discard choice.
        CloseButton(
            modifier = Modifier
                .align(Alignment.End)
                .padding(top = 16.dp, end = 16.dp),
            onClick = onDismiss,
        )
        Spacer(modifier = Modifier.height(8.dp))
        Text(
            text = stringResource(R.string.title_save_changes),
            color = ThemeColors.TextPrimary,
            fontSize = 24.sp,
            fontWeight = FontWeight.Bold
        )
        Text(
            text = stringResource(R.string.desc_save_changes),
            modifier = Modifier.padding(horizontal = 48.dp, vertical = 24.dp),
            color = ThemeColors.TextPrimary,
            fontSize = 16.sp,
            textAlign = TextAlign.Center
        )
        // Both buttons share the 48dp side padding of the description text, so all three line up.
        // The discard button differs only by its ButtonSecondary text color.
        IconTextButton(
            text = stringResource(R.string.save_changes),
            onClick = onSaveClick,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 48.dp)
        )
        Spacer(modifier = Modifier.height(16.dp))
        IconTextButton(
            text = stringResource(R.string.discard_changes),
            onClick = onNotSaveClick,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 48.dp),
            textColor = ThemeColors.ButtonSecondary
        )
        Spacer(modifier = Modifier.height(16.dp))
    }
}
