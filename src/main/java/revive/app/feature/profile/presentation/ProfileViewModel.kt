/*
 * Backs the profile screen, which starts already loaded with two tabs (saved clips selected,
 * favorites not). Each incoming event either replaces the state through an updater or emits a
 * one-shot navigation effect, and most paths also write to or log through the shared analytics
 * object. Construction sets the analytics content and feature sources before any event arrives.
 */
package revive.app.feature.profile.presentation

import app.presentation.BaseViewModel
import app.tabs.TabUiModel
import profilemodel.ProfileEvent
import profilemodel.ProfileState
import screen.ProfileEffect
import profile.screen.ProfileStateUpdater
import revive.app.R
import revive.app.feature.analytics.ReviveAnalytics

class ProfileViewModel(
    private val analytics: ReviveAnalytics
) : BaseViewModel<ProfileState, ProfileEvent, ProfileEffect>(
    ProfileState.Loaded(
        listOf(
            TabUiModel(R.string.tab_saved_clip, isSelected = true),
            TabUiModel(R.string.tab_favorites, isSelected = false)
        )
    )
) {

    override suspend fun handleEvent(event: ProfileEvent) {
        when (event) {
            is ProfileEvent.TabSelected -> {
                // Tab taps are dropped silently when the state is anything other than Loaded.
                val loadedState = state.value as? ProfileState.Loaded ?: return
                // The branch depends on the tapped tab's position in the current list: index 0
                // (saved clips) takes the first branch, and any other result, including -1 for a
                // tab not in the list, counts as favorites.
                when (loadedState.items.indexOf(event.tab)) {
                    0 -> {
                        analytics.savedData.contentSource = 5
                        analytics.logSessionEvent("profile_page_saved_clips_tap", false)
                    }
                    else -> {
                        analytics.savedData.contentSource = 4
                        analytics.logSessionEvent("profile_page_favorites_tap", false)
                    }
                }
                // The content source is written before the state changes, so it already matches
                // the new tab.
                updateState(ProfileStateUpdater(loadedState, event.tab))
            }
            ProfileEvent.BackTap -> {
                analytics.logSessionEvent("profile_page_back_tap", false)
                setEffect {
                    ProfileEffect.NavigateBack
                }
            }
            // Unlike back, a settings tap emits its effect without logging an analytics event.
            ProfileEvent.SettingsTap -> {
                setEffect {
                    ProfileEffect.NavigateToSettings
                }
            }
        }

    }

    init {
        // This is the same value the index-0 branch writes, matching the saved-clips tab that
        // starts selected.
        analytics.savedData.contentSource = 5
        analytics.savedData.featureSource = 6
    }

}
