package catalog

import revive.app.feature.home.domain.model.FeedCollectionItem

/** A page of found motions. */
typealias CollectionItemsPage = paging.CollectionItemsPage<FeedCollectionItem.Motion>
