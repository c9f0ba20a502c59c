/*
 * Settings screen state: empty before loading, then the subscription status, the sections and a
 * banner config that may be null.
 */
package app.settings.ui

import app.settings.data.Section
import banner.BannerConfig
import mvi.UiState

sealed interface DisplayState : UiState {

    object EmptyDisplayState : DisplayState

    data class DisplaySettings(
        val subscriptionState: SubscriptionState,
        val sections: List<Section>,
        val bannerConfig: BannerConfig?
    ) : DisplayState
}
