/*
 * Reduces the profile state so that only the tabs equal to the given item are marked selected, and
 * the flag is cleared on all others.
 */
package profile.screen

import profilemodel.ProfileState
import app.tabs.TabUiModel

// Rebuilds the loaded state with only the given tab marked as selected.
class ProfileStateUpdater(
    private val state: ProfileState.Loaded,
    private val item: TabUiModel,
) : (ProfileState) -> ProfileState {

    override operator fun invoke(
        state: ProfileState
    ): ProfileState {
        // Tabs come from the constructor's state, not from the argument.
        val tabs: List<TabUiModel> = this.state.items
        val selectedItem: TabUiModel = item
        val items: List<TabUiModel> = tabs.map { item ->
            item.copy(isSelected = (item == selectedItem))
        }
        return ProfileState.Loaded(
            items = items,
        )
    }

}
