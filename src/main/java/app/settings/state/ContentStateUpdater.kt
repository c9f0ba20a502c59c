/*
 * Returns a new state whose tabs are the old ones plus a TabUiModel for quarolia_content_text.
 */
package app.settings.state

import app.gallery.events.QuaroliaContentViewState
import app.tabs.TabUiModel
import revive.app.R

val ContentStateUpdater = { state: QuaroliaContentViewState ->
    QuaroliaContentViewState(state.tabItems + TabUiModel(R.string.quarolia_content_text, false))
}
