package model

import audience.Audience
import home.collection.repository.LayoutItem

/** One page of a collection's items and the cursor of the next page. */
data class CollectionItemsPage(
    val items: List<LayoutItem>,
    val nextPageCursor: String,
)

/** A layout collection as the backend sends it (the main layout's sections, or one collection's page). */
data class FeedCollection(
    val id: Long,
    val title: String,
    val items: CollectionItemsPage,
    val audience: Audience,
    val withSeeAll: Boolean,
    val nextCursor: String,
) {
    val name: String get() = title

    val layout: CollectionItemsPage get() = items
}
