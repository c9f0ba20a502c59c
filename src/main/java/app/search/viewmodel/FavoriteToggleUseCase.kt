package app.search.viewmodel

import revive.app.feature.home.domain.model.FeedCollectionItem

typealias FavoriteToggleUseCase = gq.FavouriteToggleUseCase

/** The new favourite state of the motion, or the failure. */
suspend fun FavoriteToggleUseCase.toggle(motion: FeedCollectionItem.Motion): Result<Boolean> = invoke(motion)
