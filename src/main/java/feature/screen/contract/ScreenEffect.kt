/*
 * Lists the one-off effects a screen emits for the UI to act on once rather than render as state:
 * error and missing-app dialogs, navigation to the paywall, gallery, home, carousel, subscription
 * or similar-content screens, and finish, refresh or restart.
 */
package feature.screen.contract

import mvi.UiEffect
import app.settings.sections.SettingsSection
import app.subscription.billing.ImageFile
import revive.app.feature.core.data.model.error.ReviveError
import revive.app.feature.home.domain.model.FeedCollectionItem

sealed interface ScreenEffect : UiEffect {
    data class ShowErrorDialog(val error: ReviveError) : ScreenEffect
    /**
     * Pairs the missing app's name with the share section that needed it.
     */
    data class ShowAppAbsent(val appName: String, val action: SettingsSection) : ScreenEffect
    object NavigateBack : ScreenEffect
    object OpenPaywall : ScreenEffect
    object RetryLoad : ScreenEffect
    object Finish : ScreenEffect
    object Refresh : ScreenEffect
    object OpenGallery : ScreenEffect
    data class NavigateSubscriptionScreen(val source: ImageFile) : ScreenEffect
    object NavigateHome : ScreenEffect
    data class NavigateCarousel(val motion: FeedCollectionItem.Motion) : ScreenEffect
    data class NavigateToSimilarContentScreen(val processingResultId: String) : ScreenEffect
    object Restart : ScreenEffect
}
