/*
 * Loads one page of motions for the paginator from the remote collection repository. It turns the
 * repository page into a CollectionItemsPage that holds only motion items and the next cursor.
 */
package carousel

import paging.CollectionItemsPage
import revive.app.feature.carousel.presentation.CarouselViewModel
import revive.app.feature.carousel.presentation.model.DisplayStrategy
import revive.app.feature.core.data.model.CollectionLoadStrategy
import revive.app.feature.home.domain.model.FeedCollectionItem

/** Загрузка motions для пагинатора */
internal suspend fun PaginatorCoroutine(
    query: String?,
    viewModel: CarouselViewModel,
): Result<CollectionItemsPage<FeedCollectionItem.Motion>> {
    val displayStrategy = viewModel.getArguments().displayStrategy
    // This remote load of 20 items saves to cache, and when the arguments strategy is not
    // DisplayCarousel it uses collection id 0.
    return viewModel.collectionRepository.load(
        CollectionLoadStrategy.Remotely(
            20,
            (displayStrategy as? DisplayStrategy.DisplayCarousel)?.collectionId ?: 0L,
            query,
            saveToCache = true,
        ),
    ).map {
        // Items that are not Motion are dropped, so a page can hold fewer than 20. A failed load
        // passes through map unchanged.
        CollectionItemsPage(
            items = it.items.filterIsInstance<FeedCollectionItem.Motion>(),
            nextPage = it.nextCursor,
        )
    }
}
