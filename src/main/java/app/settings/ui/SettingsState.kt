package app.settings.ui

import mvi.UiState

/** subscriptionUntil is the formatted expiry of the active subscription, null when there is none. */
data class SettingsState(val subscriptionUntil: String? = null) : UiState {

    fun withSubscriptionUntil(subscriptionUntil: String?) = copy(subscriptionUntil = subscriptionUntil)

    companion object {
        val Initial = SettingsState()
    }
}
