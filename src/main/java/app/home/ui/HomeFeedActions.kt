package app.home.ui

import app.analytics3.CategoryAnalyticProperty
import app.navigation.CarouselDestination
import app.navigation.CategoryDestination
import audience.Audience
import category.navargs.CategoryScreenNavArgs
import collection.CollectionUiModel
import collection.MotionAction
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import home.banner.BannerAction
import home.banner.BannerItem
import revive.app.feature.analytics.ReviveAnalytics
import revive.app.feature.carousel.presentation.model.DisplayStrategy
import revive.app.feature.category.presentation.model.CollectionStartSource
import revive.app.feature.home.domain.model.FeedCollectionItem

/** The feed's rows are keyed by their position (the banner pager's key is "home_banners"). */
object HomeItemKey : (Int) -> Any {
    override fun invoke(index: Int): Any = index
}

/** A row's content type: a banner card or a collection row. */
class HomeItemContentType(private val items: List<BannerItem>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = items[index]::class.simpleName
}

/** A list banner card opens the voice-over, as the feed's banner placement. */
class BannerCardClickHandler(private val onBannerActionPerformed: (BannerAction) -> Unit) : () -> Unit {
    override fun invoke() = onBannerActionPerformed(BannerAction.FeedBanner)
}

/** A motion card in a collection row: a tap opens the collection's carousel at it; play and favourite go to the view model. */
class CollectionItemClickHandler(
    private val analytics: ReviveAnalytics,
    private val collection: CollectionUiModel,
    private val navigator: DestinationsNavigator,
    private val onPlayClick: (FeedCollectionItem.Motion) -> Unit,
    private val onFavouritesClick: (FeedCollectionItem.Motion) -> Unit,
) : (CollectionUiModel, MotionAction) -> Unit {
    override fun invoke(category: CollectionUiModel, action: MotionAction) {
        when (action) {
            is MotionAction.Click -> navigator.navigate(
                CarouselDestination.createRoute(DisplayStrategy.DisplayCarousel(collection.id, collection.cursor, action.position))
            )
            is MotionAction.Play -> onPlayClick(action.motion)
            is MotionAction.AddToFavourite -> onFavouritesClick(action.motion)
        }
    }
}

/** A cover card opens its collection. */
class CollectionSeeAllHandler(
    private val analytics: ReviveAnalytics,
    private val navigator: DestinationsNavigator,
) : (FeedCollectionItem.Cover) -> Unit {
    override fun invoke(cover: FeedCollectionItem.Cover) {
        analytics.logPageOpen("category", CategoryAnalyticProperty(cover.id, cover.title, cover.audience == Audience.BRO, false))
        navigator.navigate(openCollection(cover.collectionId))
    }
}

/** A row's "see all" opens the whole collection. */
class CollectionNavigationHandler(
    private val analytics: ReviveAnalytics,
    private val navigator: DestinationsNavigator,
) : (CollectionUiModel) -> Unit {
    override fun invoke(category: CollectionUiModel) {
        analytics.logPageOpen("see_all", CategoryAnalyticProperty(category))
        navigator.navigate(openCollection(category.id))
    }
}

private fun openCollection(collectionId: Long) =
    CategoryDestination(CategoryScreenNavArgs(CollectionStartSource.Collection(collectionId), null, false, null))
