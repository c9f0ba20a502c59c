/*
 * Lists the one-off effects the subscription flow can emit, as a sealed UiEffect hierarchy that
 * consumers can handle exhaustively. Only ShowAppAbsent and NavigateToSubscriptionScreen carry
 * data. Every other effect is a payload-free singleton object.
 */
package feature.events

import app.subscription.billing.ImageFile
import mvi.UiEffect
import app.settings.sections.SettingsSection

sealed interface SubscriptionEffect : UiEffect {
    object DismissEffect : SubscriptionEffect
    object ReturnEffect : SubscriptionEffect
    data class ShowAppAbsent(val appName: String, val action: SettingsSection) : SubscriptionEffect
    data class NavigateToSubscriptionScreen(val source: ImageFile) : SubscriptionEffect
    object OpenStoreEffect : SubscriptionEffect
    object RestorePurchaseEffect : SubscriptionEffect
    object CloseEffect : SubscriptionEffect
    object RetryEffect : SubscriptionEffect
    object RequestPermissionEffect : SubscriptionEffect
    object CheckPermissionEffect : SubscriptionEffect
    object ShowPermissionRationaleEffect : SubscriptionEffect
    object ShowLipsyncError : SubscriptionEffect

}
