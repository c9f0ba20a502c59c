/*
 * Models each collection as loading, loaded with motion items, or failed with a message. All three
 * share an id, title, pro flag and hasMore flag. An Error can be built from any existing item so
 * that it takes that item's place.
 */
package app.collection.ui

import revive.app.feature.home.domain.model.FeedCollectionItem
import text.UiText

sealed interface CollectionItem {
    val id: Long
    val title: kotlin.String
    val isPro: kotlin.Boolean
    val hasMore: kotlin.Boolean

    data class Loading(
        override val id: Long,
        override val isPro: Boolean,
        override val hasMore: Boolean,
        override val title: String
    ) : CollectionItem {
        // A loading collection always reports that more content follows
        constructor(id: Long, title: String, isPro: Boolean) : this(id, isPro, true, title)
    }

    data class Content(
        override val id: Long,
        override val isPro: Boolean,
        override val hasMore: Boolean,
        override val title: String,
        val items: List<FeedCollectionItem.Motion>
    ) : CollectionItem

    data class Error(
        override val id: Long,
        override val isPro: Boolean,
        override val hasMore: Boolean,
        override val title: String,
        val message: UiText
    ) : CollectionItem {
        /**
         * Copies id, isPro, hasMore and title from the item it replaces, so only the message is
         * new.
         */
        constructor(item: CollectionItem, message: UiText) :
                this(item.id, item.isPro, item.hasMore, item.title, message)
    }

}
