package categoryui

import app.subscription.billing.ImageFile
import collection.CollectionUiModel
import mvi.UiEffect
import revive.app.feature.home.domain.model.FeedCollectionItem

/** Where the category screen goes next. */
sealed interface CollectionEffect : UiEffect {
    data class NavigateToSubscription(val leadSaleScreenType: ImageFile) : CollectionEffect

    data class NavigateToCarousel(val collection: CollectionUiModel, val position: Int) : CollectionEffect

    data class NavigateToSimilarMotion(val motion: FeedCollectionItem.Motion, val processingResultId: String) : CollectionEffect
}
