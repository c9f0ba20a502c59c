package actions

import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.AppColors
import sharing.ShareAction

/** One button per share target ([ShareAction.code] its label, [ShareAction.order] its icon), in a row that scrolls. */
@Composable
fun ShareActionsRow(
    modifier: Modifier = Modifier,
    shareActions: List<ShareAction>,
    onClick: (ShareAction) -> Unit,
) {
    Row(
        modifier = modifier.fillMaxWidth().horizontalScroll(rememberScrollState()).padding(16.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        shareActions.forEach { action ->
            val label = stringResource(action.code)
            Column(
                modifier = Modifier.clickable { onClick(action) },
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Icon(painterResource(action.order), contentDescription = label, tint = Color.Unspecified, modifier = Modifier.size(48.dp))
                Spacer(Modifier.height(8.dp))
                Text(label, color = AppColors.White, fontSize = 12.sp)
            }
        }
    }
}
