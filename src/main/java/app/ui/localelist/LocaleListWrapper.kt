package app.ui.localelist

import app.settings.sections.SettingsSection

import q1.h_2

/**
 * The lowest bit of changed is always set before it is passed on.
 */
internal fun LocaleListWrapper(
    items: List<SettingsSection>,
    modifier: h_2,
    onItemClick: (SettingsSection) -> Unit,
    changed: Int,
    defaults: Int,
): (f1.g_2, Int) -> Unit =
    { composer, _ ->
        ag.a_2.a(changed or 1, defaults, composer, modifier, items, onItemClick)
    }
