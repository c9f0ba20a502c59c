/*
 * Applies ProfileStateUpdater, built from the current state and the tapped tab, to a loaded state
 * and checks that only that tab ends up selected.
 */
package profile.screen

import app.tabs.TabUiModel
import org.junit.Assert.assertEquals
import org.junit.Test
import profilemodel.ProfileState

class ProfileStateUpdaterTest {

    @Test
    fun selectingATabLeavesOnlyThatTabSelected() {
        val clips = TabUiModel(1, isSelected = true)
        val favourites = TabUiModel(2, isSelected = false)
        val state = ProfileState.Loaded(listOf(clips, favourites))

        // Constructed with the tab to select, then invoked as a function on the state.
        val updated = ProfileStateUpdater(state, favourites)(state)

        assertEquals(
            ProfileState.Loaded(listOf(TabUiModel(1, false), TabUiModel(2, true))),
            updated,
        )
    }
}
