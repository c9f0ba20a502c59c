package revive.app.feature.home.presentation

import app.home.HomeConfig
import app.home.RemoteHomeConfig
import app.presentation.BaseViewModel
import app.update.UpdateStatus
import gq.FavouriteToggleUseCase
import home.ContentState
import home.HomeAction
import home.banner.QuaroliaBanner
import mvi.UiAction
import promo.PromoConfig
import revive.app.feature.analytics.ReviveAnalytics
import revive.app.feature.home.domain.model.FeedCollectionItem
import so.Banner
import so.VoiceoverBanner

/** The names the home view model reads its contract, config and services by. */
fun <E : UiAction> BaseViewModel<*, E, *>.setEvent(event: E) = sendEvent(event)

fun HomeConfig.getHomeBanners(): List<Banner> = homeScreenBanners

fun HomeConfig.isInAppUpdateEnabled(): Boolean = isInAppUpdateEnabled

/** When the app-start subscription offer shows; config values 1, 2 and 3 in this order. */
enum class AppStartOffer { EVERY_START, EVERY_OTHER_START, NEVER }

fun HomeConfig.getAppStartSubscriptionConfig(): AppStartOffer = AppStartOffer.entries[appStartSubscriptionConfig - 1]

fun PromoConfig.isRateTheAppEnabled(): Boolean = isRateTheAppEnabled

fun RemoteHomeConfig.getSubscriptionButtonText(): String? = subscriptionButtonText

fun ContentState.DisplayContent.copy(isSubscribed: Boolean, banners: List<QuaroliaBanner>) =
    copy(isProUser = isSubscribed, banners = banners)

fun ContentState.DisplayContent.copy(selectedMotion: FeedCollectionItem.Motion?) = copy(currentlyPlayingItem = selectedMotion)

val HomeAction.ToggleFavourite.item: FeedCollectionItem.Motion get() = motion

val HomeAction.SubscribeOnNewContent.bannerUrl: String? get() = imageUrl

val HomeAction.CompleteUpdate.downloadedUpdate: UpdateStatus.UpdateInstaller get() = request

suspend fun UpdateStatus.UpdateInstaller.completeUpdate() {
    fetch()
}

suspend fun FavouriteToggleUseCase.toggle(motion: FeedCollectionItem.Motion) = invoke(motion)

val ReviveAnalytics.Hub.primary get() = events

val ReviveAnalytics.Hub.secondary get() = secondaryTracker

/** A closed update flow is logged as the popup's answer. */
fun ReviveAnalytics.toggleUpdatePopup(shown: Boolean) = logUpdatePopupTapped(shown)

/** The voice-over banner the feed repeats every [frequency] collections. */
data class ListBannerConfig(val banner: VoiceoverBanner, val frequency: Int)

class HomeBannerRepository(private val config: HomeConfig) {
    fun getBannerConfig(): ListBannerConfig? = config.voiceoverBanner?.let { ListBannerConfig(it, it.frequency) }

    /** Whether the feed shows the voice-over button. */
    fun hasQuaroliaButton(): Boolean = config.isVoiceoverButtonEnabled
}
