/*
 * Renders the settings screen as a lazy column of two items: a padded, full-width header whose
 * events go straight to the view model, followed by the main settings content.
 */
package app.settings

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import presentation.SettingsState
import revive.app.feature.settings.ui.vm.SettingsViewModel

@Composable
fun SettingsList(
    state: SettingsState,
    model: SettingsViewModel,
) {
    LazyColumn {
        item {
            // The header requires the state to be SettingsState.Content, since it reads the
            // subscription state and banner config from that case.
            val content = state as SettingsState.Content
            SettingsHeaderItem(
                content.subscriptionState,
                content.bannerConfig,
                { model.onEvent(it) },
                Modifier.padding(horizontal = 16.dp).fillMaxWidth(),
            )
        }

        item {
            SettingsScreenContentItem(state = state, viewModel = model)
        }
    }
}
