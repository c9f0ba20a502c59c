package app.ui.localelist

import androidx.appcompat.widget.p_2

import app.settings.sections.SettingsSection

import s0.j0_2

/**
 * Emits items.size rows. Every row's content type is null, so no row is told apart by type.
 */
internal fun LocaleRowContent(
    items: List<SettingsSection>,
    onItemClick: (SettingsSection) -> Unit,
): (j0_2) -> Unit = { scope ->
    val contentType: (SettingsSection) -> Any? = { null }

    scope.a(
        items.size,
        null,
        { index: Int -> contentType(items[index]) },
        p_2.r(-632812321, LocaleRowItems(items, onItemClick), true),
    )
}
