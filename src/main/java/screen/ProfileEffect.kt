/*
 * One-off requests from the profile screen: going back or opening settings.
 */
package screen

import mvi.UiEffect

sealed interface ProfileEffect : UiEffect {
    object NavigateBack : ProfileEffect

    object NavigateToSettings : ProfileEffect
}
