/*
 * Wraps HomeViewModel.submitAction in small function objects that the home screen passes on as
 * click callbacks, one HomeAction per gesture. Each object holds only the view model and builds a
 * new action on every call, so one instance can serve any number of calls.
 */
package app.home.screen

import home.HomeAction
import home.banner.BannerAction
import revive.app.feature.home.domain.model.FeedCollectionItem
import revive.app.feature.home.presentation.HomeViewModel

/** The feed's favourite heart (HomeContent's onFavouritesClick). */
internal class CollectionClickAction(private val viewModel: HomeViewModel) : (FeedCollectionItem.Motion) -> Unit {
    /**
     * The tapped motion is sent in a ToggleFavourite action.
     */
    override fun invoke(motion: FeedCollectionItem.Motion) = viewModel.submitAction(HomeAction.ToggleFavourite(motion))
}

/** The feed's play button (HomeContent's onPlayClick). */
internal class MotionClickAction(private val viewModel: HomeViewModel) : (FeedCollectionItem.Motion) -> Unit {
    override fun invoke(motion: FeedCollectionItem.Motion) = viewModel.submitAction(HomeAction.PlayClicked(motion))
}

/** The banners' actions (HomeContent's onBannerActionPerformed), as the view model's actions. */
internal class FavouriteClickAction(private val viewModel: HomeViewModel) : (BannerAction) -> Unit {
    override fun invoke(action: BannerAction) {
        // Each banner action becomes one view-model action, and any other BannerAction is dropped
        // with no effect.
        when (action) {
            is BannerAction.Content -> viewModel.submitAction(HomeAction.ContentBannerClicked(action.deeplinkUri))
            is BannerAction.Subscribe ->
                viewModel.submitAction(HomeAction.SubscribeOnNewContent(action.title, action.buttonText, action.imageUrl))
            // A finished timer counts as a skip. A feed banner tap submits a new placement object,
            // and a retry submits Share.
            BannerAction.TimerFinish -> viewModel.submitAction(HomeAction.Skip)
            BannerAction.FeedBanner -> viewModel.submitAction(HomeAction.PlacementType.FeedBannerPlacement())
            BannerAction.RetryAction -> viewModel.submitAction(HomeAction.Share)
            else -> Unit
        }
    }
}

/** The voice-over button over the feed. */
internal class QuaroliaClickAction(private val viewModel: HomeViewModel) : () -> Unit {
    override fun invoke() = viewModel.submitAction(HomeAction.PlacementType.QuaroliaButtonPlacement())
}

/** The error view's retry: the layout loads again. */
internal class RetryAction(private val viewModel: HomeViewModel) : () -> Unit {
    /**
     * This submits the same Share action that the banners' RetryAction submits.
     */
    override fun invoke() = viewModel.submitAction(HomeAction.Share)
}
