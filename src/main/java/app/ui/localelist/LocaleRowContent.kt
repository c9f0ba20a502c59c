/*
 * Builds a LazyListScope block that adds one lazy item per section, with no keys and null content
 * types. Each index is rendered through LocaleRowItems, wrapped as a composable lambda instance.
 */
package app.ui.localelist

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.currentComposer

import app.settings.sections.SettingsSection

import androidx.compose.runtime.internal.composableLambdaInstance

internal fun LocaleRowContent(
    items: List<SettingsSection>,
    onItemClick: (SettingsSection) -> Unit,
): (LazyListScope) -> Unit = { scope ->
    val contentType: (SettingsSection) -> Any? = { null }

    val rowItem = composableLambdaInstance(-632812321, true, LocaleRowItems(items, onItemClick))
    scope.items(
        items.size,
        null,
        { index: Int -> contentType(items[index]) },
        { index -> rowItem(this, index, currentComposer, 0) },
    )
}
