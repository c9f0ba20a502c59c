package actions

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.localelist.LocaleRowContent
import sharing.ShareAction

/** The share targets in a row that scrolls: one round button each ([ShareAction.order] its icon, [ShareAction.code] its description). */
@Composable
fun ShareActionsRow(
    modifier: Modifier = Modifier,
    shareActions: List<ShareAction>,
    onClick: (ShareAction) -> Unit,
) {
    LazyRow(modifier.fillMaxWidth(), contentPadding = PaddingValues(16.dp)) { LocaleRowContent(shareActions, onClick)(this) }
}
