package tabs

/** A tab of a tab row: its title's string resource and whether it is the selected one. */
typealias TabItem = app.tabs.TabUiModel
