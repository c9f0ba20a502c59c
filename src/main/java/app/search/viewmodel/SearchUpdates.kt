package app.search.viewmodel

import app.collections.persistent.CollectionRepository
import gr.SearchState
import kotlinx.coroutines.flow.first
import revive.app.feature.home.domain.model.FeedCollectionItem
import revive.app.feature.search.vm.SearchViewModel

/** A search has started: loading, with the query shown. */
internal class SearchStartedUpdate(private val query: String) : (SearchState) -> SearchState {
    override fun invoke(state: SearchState) = SearchState.Loading(query, state.recentSearches)
}

/** The motions found so far for the key's query, with nothing found shown for an empty list. */
internal class ShowResultsEffect(
    private val key: PaginationKey,
    private val vm: SearchViewModel,
    private val motions: List<FeedCollectionItem.Motion>,
    private val type: Int,
) : (SearchState) -> SearchState {
    override fun invoke(state: SearchState) = SearchState.Content(key.query, state.recentSearches, motions)
}

/** A failed search goes back to where the query was typed; shown results stay. */
internal class ShowFailureEffect(private val vm: SearchViewModel) : (SearchState) -> SearchState {
    override fun invoke(state: SearchState) =
        if (state is SearchState.Loading) state.SearchSuggestionsList(state.searchQuery) else state
}

/** The motions with the favourites among them marked. */
internal suspend fun CollectionRepository.resolveItems(motions: List<FeedCollectionItem.Motion>): List<FeedCollectionItem.Motion> {
    val favouriteIds = observeFavourites().first()
    return motions.map { it.copy(isFavourite = it.id in favouriteIds) }
}
