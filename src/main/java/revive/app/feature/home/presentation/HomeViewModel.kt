/*
 * Drives the home screen by turning HomeAction events into ContentState updates and
 * NavigationEvent effects through BaseViewModel's handleEvent. On creation it sends
 * HomeAction.Close, which runs the enter-screen path, and collects two billing flows: subscription
 * changes send Reload, and pro status is tracked. Entering the screen bumps a start counter in
 * preferences, may request the onboarding effect, may start the in-app update check, and then
 * loads collections and remote banners into DisplayContent. Preference flags such as
 * new_content_subscription and the rate-app pair are read by both event handling and banner
 * mapping, so mapBanners is rerun after those flags change.
 */
package revive.app.feature.home.presentation

import android.app.Activity
import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.work.WorkManager
import app.analytics2.toEventParams
import app.billing.BillingRepository
import app.collections.persistent.CollectionRepository
import app.deeplink.DeeplinkManager
import gq.FavouriteToggleUseCase
import app.home.HomeConfig
import app.home.RemoteHomeConfig
import app.home.screen.CategoryLimitProvider
import app.home.screen.MainLayoutMapCollector
import app.notifications.NewContentNotifier
import app.preferences.PreferenceStore
import app.presentation.BaseViewModel
import app.time.Clock
import app.ui.util.BannerBackground
import app.update.UpdateManager
import com.google.android.play.core.ktx.AppUpdateResult
import com.google.android.play.core.ktx.requestUpdateFlow
import home.ContentState
import home.HomeAction
import home.NavigationEvent
import home.banner.BannerItem
import home.banner.QuaroliaBanner
import app.home.screen.ProStatusTrackingEffect
import home.mapper.BannerMapper
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import logging.AppLog
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import promo.PromoConfig
import promo.RemotePromoConfig
import revive.app.feature.analytics.ReviveAnalytics
import text.toUiText

/**
 * Starts in a loading state that uses the remote subscribe-button text and has isProUser set to
 * false.
 */
class HomeViewModel(
    private val collectionRepository: CollectionRepository,
    private val billingRepository: BillingRepository,
    internal val analytics: ReviveAnalytics,
    remoteHomeConfig: RemoteHomeConfig,
    remotePromoConfig: RemotePromoConfig,
    private val preferenceStore: PreferenceStore,
    private val bannerMapper: BannerMapper,
    private val savedStateHandle: SavedStateHandle,
    private val newContentNotifier: NewContentNotifier,
    private val favouriteToggleUseCase: FavouriteToggleUseCase,
    private val updateManager: UpdateManager,
    private val deeplinkManager: DeeplinkManager,
) : BaseViewModel<ContentState, HomeAction, NavigationEvent>(
    initialState = ContentState.LoadingState(
        subscribeButtonText = remoteHomeConfig.getSubscriptionButtonText(),
        isProUser = false
    )
) {
    /**
     * Ensures the update flow is requested at most once per view model. It is set to true before
     * collection starts, so any later Dismissed event finds it true and does nothing.
     */
    private var updateCheckStarted: Boolean = false

    private val homeConfig: HomeConfig = remoteHomeConfig
    private val promoConfig: PromoConfig = remotePromoConfig
    /**
     * Passed to OpenVoiceoverEffect on the PlacementType event; it is null whenever the config
     * returns null.
     */
    private val accountId: String? = remoteHomeConfig.getSubscriptionButtonText()
    internal val homeRepository = HomeBannerRepository(remoteHomeConfig)

    /** The effects under the name the screen collects them by. */
    val effects = effectFlow

    /** Actions under the name the screen sends them by. */
    fun submitAction(action: HomeAction) = sendEvent(action)

    internal val lazyState = lazy(
        CategoryLimitProvider(this)
    )

    /**
     * Close is sent first so the enter-screen path runs on creation. The subscription flow is
     * collected on IO, and each emission sends Reload, which only updates the state once content
     * is shown.
     */
    init {
        setEvent(HomeAction.Close)
        billingRepository.observeSubscription()
            .onEach { setEvent(HomeAction.Reload) }
            .flowOn(Dispatchers.IO)
            .launchIn(viewModelScope)
        // Each subscription update sets the pro-status and subscription-id properties.
        billingRepository.proModeState()
            .onEach { ProStatusTrackingEffect(it, this)() }
            .launchIn(viewModelScope)
    }

    /**
     * Dispatches on the enum ordinal of each enabled banner's type, so reordering that enum
     * changes which UI variant a banner gets. Ordinal 0 yields NewContent, 1 yields Plain, 2
     * yields WithLink and 3 yields nothing.
     */
    private fun mapBanners(): List<QuaroliaBanner> =
        homeConfig.getHomeBanners()
            .filter { it.isEnabled }
            .mapNotNull { banner ->
                // The last banner type has no UI representation and is skipped
                when (banner.type.ordinal) {
                    0 -> {
                        val title = banner.title.toUiText()
                        val buttonTitle = banner.buttonTitle.toUiText()
                        val backgroundUrl = banner.backgroundUrl
                        // A null or empty backgroundUrl falls back to the default background; any
                        // other value is parsed as a URI.
                        val background = if (backgroundUrl.isNullOrEmpty()) {
                            BannerBackground.Default()
                        } else {
                            BannerBackground.Image(Uri.parse(backgroundUrl))
                        }
                        // The last argument is the new_content_subscription flag, read through the
                        // mapper's preference store at mapping time. That is why
                        // SubscribeOnNewContent remaps the banners after flipping the flag. The
                        // timestamp is taken afresh on each mapping.
                        QuaroliaBanner.NewContent(
                            title,
                            buttonTitle,
                            background,
                            Clock.now(),
                            bannerMapper.preferenceStore.prefs.getBoolean("new_content_subscription", false)
                        )
                    }

                    1 -> QuaroliaBanner.Content.Plain(
                        banner.title.toUiText(),
                        banner.subtitle?.toUiText(),
                        banner.backgroundUrl,
                        banner.buttonTitle.toUiText()
                    )

                    2 -> {
                        // A missing link stays null instead of being parsed.
                        val link = banner.link?.let { Uri.parse(it) }
                        QuaroliaBanner.Content.WithLink(
                            link,
                            banner.title.toUiText(),
                            banner.subtitle?.toUiText(),
                            banner.backgroundUrl,
                            banner.buttonTitle.toUiText()
                        )
                    }

                    3 -> null
                    else -> throw NoWhenBranchMatchedException()
                }
            }

    /**
     * Launches the load in viewModelScope and returns at once, so handleEnterScreen and the Share
     * event do not wait for collections to arrive.
     */
    private suspend fun loadMainLayout() {
        viewModelScope.launch {
            try {
                val collections = collectionRepository.getCollections()
                // The feed's rows, with the list banner (if configured) at every frequency-th place.
                var items = emptyList<BannerItem>()
                // The collector hands its rows back through the callback before updateState reads
                // items. If it never calls back, items stays an empty list.
                MainLayoutMapCollector({ items = it }, this@HomeViewModel).emit(collections)
                updateState {
                    ContentState.DisplayContent(collections = collections, banners = mapBanners())
                        .copy(items = items, hasQuaroliaButton = homeRepository.hasQuaroliaButton())
                }
            } catch (cause: CancellationException) {
                // Rethrown so that cancelling the scope stops the load instead of reaching the
                // error branch.
                throw cause
            } catch (cause: Exception) {
                // A failed load keeps the feed on show; with none yet, the error view offers a retry.
                AppLog.LOGGER.logError(cause, "loadMainLayout error")
                analytics.logGeneralError(cause)
                updateState {
                    this as? ContentState.DisplayContent
                        ?: ContentState.ErrorState(cause.message.orEmpty(), subscribeButtonText, cause, isProUser)
                }
            }
        }
    }

    private suspend fun handleEnterScreen() {
        val prefs = preferenceStore.prefs
        // Counts entries to the screen; with no stored value, the first entry stores 1.
        val newCount = prefs.getLong("revive_app_start_count", 0) + 1
        prefs.putLong("revive_app_start_count", newCount)

        // Second option shows the offer only on every other app start
        val shouldShow = when (homeConfig.getAppStartSubscriptionConfig().ordinal) {
            0 -> true
            // Example: on the fourth entry newCount is 4 and 4 % 2 is 0, so the offer can show; on
            // the fifth entry it cannot. Any ordinal above 1 never shows it.
            1 -> newCount % 2 == 0L
            else -> false
        }

        val isSubscribed = billingRepository.isSubscribed()
        if (shouldShow && !isSubscribed) {
            // Read only when the offer would go to a non-subscriber. A missing or non-Boolean
            // argument throws, and when the value is true the onboarding effect is skipped.
            val isFromOnboarding = savedStateHandle.get<Any>("isFromOnboarding") as? Boolean
                ?: throw RuntimeException("'isFromOnboarding' argument is not mandatory and not nullable but was not present!")
            if (!isFromOnboarding) setEffect { NavigationEvent.ShowOnboardingEffect }
        }

        // Subscribed users start the update check by sending Dismissed, and that handler rechecks
        // the same two guards.
        if (isSubscribed && !updateCheckStarted && homeConfig.isInAppUpdateEnabled()) {
            setEvent(HomeAction.Dismissed)
        }

        loadMainLayout()
    }

    /**
     * Singleton actions are matched by equality and actions that carry data by type; any action
     * not matched is ignored.
     */
    override suspend fun handleEvent(event: HomeAction) {
        when {
            event == HomeAction.Close -> handleEnterScreen()

            event == HomeAction.Share -> loadMainLayout()

            event == HomeAction.Reload -> {
                val isSubscribed = billingRepository.isSubscribed()
                updateState {
                    if (this is ContentState.DisplayContent) {
                        copy(isSubscribed = isSubscribed, banners = mapBanners())
                    } else {
                        this
                    }
                }
            }

            event is HomeAction.ToggleFavourite -> {
                // The toggle runs in its own coroutine, so this handler returns without waiting
                // for it.
                viewModelScope.launch { favouriteToggleUseCase.toggle(event.item) }
            }

            event is HomeAction.SubscribeOnNewContent -> {
                // An absent banner URL is logged as an empty string.
                val bannerUrl = event.bannerUrl ?: ""
                analytics.hub.primary.logEvent(
                    "notify_tap",
                    mapOf(
                        "session_id" to analytics.session.sessionId,
                        "banner_url" to bannerUrl,
                        "banner_title" to event.title,
                        "banner_source" to "home",
                        "button_title" to event.buttonText
                    )
                )
                // Inverts the stored flag, so a tap subscribes when it was off and unsubscribes
                // when it was on. The new value decides both the banner remap and whether the
                // notifier work is scheduled or its unique work is cancelled.
                val isLoggedId =
                    !preferenceStore.prefs.getBoolean("new_content_subscription", false)
                preferenceStore.prefs.putBoolean("new_content_subscription", isLoggedId)

                // The state is read once and copied, so the remap applies only when content is
                // already displayed.
                val currentState = state.value as? ContentState.DisplayContent
                if (currentState != null) {
                    updateState { currentState.copy(banners = mapBanners()) }
                }
                if (isLoggedId)
                    newContentNotifier.schedule()
                else
                    WorkManager.getInstance(newContentNotifier.context).cancelUniqueWork("one_time_new_content")
            }

            event is HomeAction.PlayClicked -> {
                val motion = event.motion
                // The selection is dropped when content is not displayed.
                val currentState = state.value as? ContentState.DisplayContent ?: return
                updateState { currentState.copy(selectedMotion = motion) }
            }

            // Only remaps the banners, and only when content is displayed.
            event == HomeAction.Skip -> {
                val currentState = state.value as? ContentState.DisplayContent ?: return
                updateState { currentState.copy(banners = mapBanners()) }
            }

            event == HomeAction.Confirm -> sendThrottledEffect { NavigationEvent.ConfirmUpdateEffect }

            event == HomeAction.Open -> handleViewRenderedEvent()

            event is HomeAction.SubmitReview -> {
                // Ratings of 4 and above lead to the submitted effect; ratings of 3 or below lead
                // to the feedback effect.
                if (event.rate > 3) {
                    setEffect { NavigationEvent.RateAppSubmittedEffect }
                } else {
                    setEffect { NavigationEvent.RateAppFeedbackEffect }
                }
            }

            event is HomeAction.PlacementType -> {
                val type = event.type
                analytics.hub.secondary.logEvent(
                    "voiceover_button_tap",
                    mapOf(
                        "session_id" to analytics.session.sessionId,
                        "category_name" to "voiceover",
                        "tap_type" to type
                    ).toEventParams()
                )
                setEffect { NavigationEvent.OpenVoiceoverEffect(accountId) }
            }

            event is HomeAction.OnUpdateResultReceived -> {
                // Only a cancelled result is logged, with shown set to false; every other result
                // code is ignored.
                if (event.activityResult.resultCode == Activity.RESULT_CANCELED) {
                    analytics.toggleUpdatePopup(shown = false)
                }
            }

            event is HomeAction.Dismissed -> {
                if (!updateCheckStarted && homeConfig.isInAppUpdateEnabled()) {
                    updateCheckStarted = true
                    // Errors from the update flow become NotAvailable, so a failure still sends
                    // one popup effect with that status. Every emitted status is mapped and sent
                    // as a popup effect, and collect suspends this handler until the flow
                    // completes.
                    updateManager.appUpdateManager.requestUpdateFlow()
                        .catch { emit(AppUpdateResult.NotAvailable) }
                        .map { result -> updateManager.toUpdateStatus(result) }
                        .flowOn(Dispatchers.IO)
                        .collect { status ->
                            setEffect { NavigationEvent.ShowUpdatePopupEffect(status) }
                        }
                }
            }

            event is HomeAction.CompleteUpdate -> {
                // The tap is logged before the downloaded update is completed.
                analytics.logSessionEvent("update_restart_tap", false)
                event.downloadedUpdate.completeUpdate()
            }

            event is HomeAction.ContentBannerClicked -> {
                // The banner's URI is handed to the deeplink manager without further checks here.
                deeplinkManager.handleDeeplink(event.deeplinkUri)
            }

            else -> Unit
        }
    }

    /**
     * Shows the rate prompt at most once per true predicate: remote config must enable it, the
     * predicate flag must be true, and the shown flag must still be false.
     */
    private suspend fun handleViewRenderedEvent() {
        if (promoConfig.isRateTheAppEnabled() &&
            preferenceStore.prefs.getBoolean("rate_app_dialog_predicate", false) &&
            !preferenceStore.prefs.getBoolean("rate_app_dialog_shown", false)
        ) {
            // Waits 500 ms before the prompt effect is sent.
            delay(500)
            setEffect { NavigationEvent.ShowRateAppPopupEffect }
            // Both flags are written after the effect is sent, so the prompt does not repeat; the
            // shown flag stays true, which keeps the prompt from showing again even if the
            // predicate is set once more.
            preferenceStore.prefs.putBoolean("rate_app_dialog_shown", true)
            preferenceStore.prefs.putBoolean("rate_app_dialog_predicate", false)
        }
    }
}
