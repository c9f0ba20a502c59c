/*
 * Selects one tab item by index and builds the result from the state given at construction.
 */
package app.settings.state

class SelectSectionItemReducer(
    private val state: SettingsSection,
    private val selectedIndex: Int
) : (SettingsSection) -> SettingsSection {

    override fun invoke(
        currentState: SettingsSection
    ): SettingsSection {
        // With selectedIndex 1 over three items, only the second is selected; an out-of-range
        // index leaves none selected.
        return state.copy(
            tabItems =
                state.tabItems
                    .mapIndexed { index, fullCheckListItem ->
                        fullCheckListItem.withSelected(index == selectedIndex)
                    }
        )
    }
}
