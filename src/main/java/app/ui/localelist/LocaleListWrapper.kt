package app.ui.localelist

import app.settings.sections.SettingsSection

import actions.ShareActionsRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.ui.Modifier

/**
 * The lowest bit of changed is always set before it is passed on.
 */
internal fun LocaleListWrapper(
    items: List<SettingsSection>,
    modifier: Modifier,
    onItemClick: (SettingsSection) -> Unit,
    changed: Int,
    defaults: Int,
): (Composer, Int) -> Unit =
    { composer, _ ->
        // The share row, run in the given composer (every argument is passed, so defaults has no bit to mark).
        composableLambda(composer, 1713209331, true, @Composable { ShareActionsRow(modifier, items, onItemClick) }).invoke(composer, changed or 1)
    }
