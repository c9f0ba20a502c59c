package categoryui

import app.subscription.billing.ImageFile
import collection.CollectionUiModel
import mvi.UiEffect
import revive.app.feature.home.domain.model.FeedCollectionItem

/** Where the category screen goes next. */
sealed interface CollectionEffect : UiEffect {
    data class NavigateToSubscription(val leadSaleScreenType: ImageFile) : CollectionEffect {
        /** The paywall source, as the category screen reads it. */
        val source: ImageFile get() = leadSaleScreenType
    }

    /** The carousel over [collection]'s motions from its cursor, opened at [position]. */
    data class NavigateToCarousel(val collection: CollectionUiModel, val position: Int) : CollectionEffect {
        val collectionId: Long get() = collection.id
        val cursor: String? get() = collection.cursor
        val scrollToPosition: Int get() = position
    }

    /** The animate screen for one motion on a processed photo. */
    sealed interface NavigateToAnimate : CollectionEffect {
        val motionId: Long
        val collectionId: Long
        val processingResultId: String
    }

    data class NavigateToSimilarMotion(val motion: FeedCollectionItem.Motion, override val processingResultId: String) :
        NavigateToAnimate {
        override val motionId: Long get() = motion.id
        override val collectionId: Long get() = motion.collectionId
    }
}
