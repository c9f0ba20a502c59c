package collection

import revive.app.feature.home.domain.model.FeedCollectionItem

/** One collection of the feed as the screens show it: its items and where paging goes on. */
data class CollectionUiModel(
    val id: Long,
    val title: String,
    val sortIndex: Int,
    val items: List<FeedCollectionItem>,
    val withSeeAll: Boolean,
    val isPro: Boolean,
    val cursor: String?,
    val hasNewMotions: Boolean,
) {
    val nextCursor: String? get() = cursor

    val motions: List<FeedCollectionItem> get() = items

    /** Pro collections are closed to users without a subscription. */
    val isRestricted: Boolean get() = isPro

    /** The feed marks a collection with new motions by a dot after its title. */
    val hasSubtitle: Boolean get() = hasNewMotions

    val hasSeeAll: Boolean get() = withSeeAll
}

/** A collection looked up by id, without its items. */
data class CollectionItemUiModel(
    val id: Long,
    val title: String?,
    val isPro: Boolean,
)
