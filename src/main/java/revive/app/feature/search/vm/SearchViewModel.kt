/*
 * Backs the search screen. Typed text gets suggestions after a debounce, a chosen query runs a
 * motion search, and recent searches and favourites are copied into the state from repository
 * flows. The public on… methods only send events; handleEvent routes each one and launches the
 * slow work in viewModelScope. Suggestion fetching and searching share searchDebouncer's job, and
 * search cancels it so late suggestions cannot overwrite results. Paging continues only through a
 * paginator that this class reads but never assigns.
 */
package revive.app.feature.search.vm

import androidx.lifecycle.viewModelScope
import logging.AppLog
import paging.Paginator
import app.collections.persistent.CollectionRepository
import app.common.Debouncer
import app.presentation.BaseViewModel
import app.search.analytics.SearchTracker
import app.search.data.FeedRepository
import app.search.data.FeedRepositoryImpl
import app.search.viewmodel.FavoriteToggleUseCase
import app.search.viewmodel.MotionClickedCoroutine
import app.search.viewmodel.toggle
import app.search.viewmodel.PaginationKey
import app.search.viewmodel.PlayClickTracker
import app.search.viewmodel.SearchCoroutine
import app.search.domain.SearchMotionsUseCase
import collection.MotionAction
import app.search.viewmodel.SearchEffect
import gr.SearchEvent
import gr.SearchNavigationEvent
import gr.SearchState
import app.search.viewmodel.SearchSuggestionsList
import app.search.viewmodel.Suggestion
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import revive.app.feature.analytics.ReviveAnalytics
import revive.app.feature.home.domain.model.FeedCollectionItem

class SearchViewModel(
    feedRepository: FeedRepositoryImpl,
    val collectionRepository: CollectionRepository,
    val analytics: ReviveAnalytics,
    val favouritesRepository: FavoriteToggleUseCase,
    val searchTracker: SearchTracker
) : BaseViewModel<SearchState, SearchEvent, SearchEffect>(SearchState.Initial()) {

    /**
     * Property initializers and the init block see the constructor parameter of the same name,
     * which is the implementation type. Other methods see this interface-typed property.
     */
    val feedRepository: FeedRepository = feedRepository

    // Suggestions are requested only after the query has been stable for 250 ms.
    val searchDebouncer = Debouncer<String, Result<List<Suggestion>>>(
        delayTimeMs = 250L,
        collector = feedRepository::searchSuggestions
    )

    val recentSearches = MutableStateFlow(emptyList<String>())

    /** Searches one page of motions. */
    val searchRepository = SearchMotionsUseCase(feedRepository)

    /**
     * While this is null, both initialLoader's refresh and NextPage do nothing.
     */
    var paginator: Paginator<PaginationKey, FeedCollectionItem.Motion>? = null

    /**
     * Refreshes whichever paginator is current when it runs. search cancels its pending job when
     * the query turns blank.
     */
    val initialLoader: Debouncer<Unit, Unit> = Debouncer(
        delayTimeMs = 0L,
        collector = {
            paginator?.refresh()
        }
    )

    /**
     * Initialize is queued first, so the feed refresh is requested before the flows below start.
     * Both collections run until viewModelScope is cancelled.
     */
    init {
        sendEvent(SearchEvent.Initialize)
        feedRepository.observeRecentSearches()
            .map { searches -> searches.map { it.query } }
            .onEach(recentSearches::emit)
            .onEach { searches -> updateState { withRecentSearches(searches) } }
            .launchIn(viewModelScope)
        collectionRepository.observeFavourites()
            .onEach { favourites -> updateState { withFavourites(favourites) } }
            .launchIn(viewModelScope)
    }

    override suspend fun handleEvent(event: SearchEvent) {
        when (event) {
            is SearchEvent.Submit ->
                setEffect { SearchEffect.Submitted }

            is SearchEvent.SearchChanged -> {
                val searchQuery = event.searchQuery
                // Blank means empty or whitespace only, so "  " also drops any pending suggestion
                // request and shows an empty list.
                if (searchQuery.isBlank()) {
                    searchDebouncer.job?.cancel()
                    updateState { SearchSuggestionsList(searchQuery = searchQuery) }
                } else {
                    // Only a successful result updates the state. A failure is ignored, and the
                    // previous suggestions stay visible.
                    viewModelScope.launch {
                        searchDebouncer.debounce(searchQuery)
                            .onSuccess { suggestions ->
                                updateState {
                                    SearchSuggestionsList(searchQuery = searchQuery, suggestions = suggestions)
                                }
                            }
                    }
                }
            }

            is SearchEvent.SuggestionClicked ->
                search(searchQuery = event.suggestion, debounceType = 3)

            is SearchEvent.Retry ->
                search(searchQuery = event.suggestion, debounceType = 2)

            is SearchEvent.ClearRecentSearches -> viewModelScope.launch { feedRepository.clearRecentSearches() }

            is SearchEvent.MotionClicked -> viewModelScope.launch { MotionClickedCoroutine(this@SearchViewModel, event.motion).execute() }

            is SearchEvent.PlayClicked -> viewModelScope.launch { PlayClickTracker(this@SearchViewModel, event.motion)(this) }

            is SearchEvent.FavouriteToggled -> {
                viewModelScope.launch {
                    // A failed toggle flips the shown flag back.
                    if (favouritesRepository.toggle(event.motion).isFailure) {
                        updateState { (this as? SearchState.Content)?.withToggledFavourite(event.motion) ?: this }
                    }
                }
                // The favourite flips here without waiting for the repository, and the launched
                // toggle flips it back if it fails. Only a Content state is changed, so in any
                // other state nothing shown moves.
                val currentState = state.value
                if (currentState is SearchState.Content) {
                    updateState { currentState.withToggledFavourite(event.motion) }
                }
            }

            is SearchEvent.RemoveRecent -> viewModelScope.launch { feedRepository.removeRecentSearch(event.query) }

            is SearchEvent.Initialize -> viewModelScope.launch { feedRepository.refresh() }

            is SearchEvent.NextPage -> {
                // Paging stops here unless a paginator exists with a non-empty query in its
                // current key, so nothing is paged before a search has run.
                val q = paginator?.currentKey?.query
                if (q.isNullOrEmpty()) return
                AppLog.log("loading next page, currentKey: ${paginator?.currentKey}")
                paginator?.loadNext()
            }

            is SearchEvent.Loading -> search(searchQuery = event.suggestion, debounceType = 1)
            else -> {}
        }
    }

    /**
     * debounceType records the entry point: 1 comes from onSearch via Loading, 2 from Retry, and 3
     * from a tapped suggestion or recent search. It is passed unchanged to the tracker and to
     * SearchCoroutine.
     */
    fun search(searchQuery: String, debounceType: Int) {
        if (searchQuery.isBlank()) {
            initialLoader.job?.cancel()
            updateState { SearchSuggestionsList(searchQuery = searchQuery) }
        } else {
            viewModelScope.launch {
                // Tracking runs before the search itself, so every attempt is counted, retries
                // included.
                searchTracker.trackSearch(searchQuery, debounceType)
                // Suggestions still on their way for the typed text would replace the results.
                searchDebouncer.job?.cancel()
                SearchCoroutine(this@SearchViewModel, searchQuery, debounceType).execute()
            }
        }
    }

    /** The effects as the screen reads them: a found motion opens with the query it was found by. */
    internal val viewEffects: Flow<SearchNavigationEvent>
        get() = effectFlow.mapNotNull { effect ->
            when (effect) {
                is SearchEffect.OpenMotion -> SearchNavigationEvent.ShowPreviousEpisode(effect.motion, state.value.searchQuery)
                SearchEffect.SearchFailed -> SearchNavigationEvent.SearchError
                SearchEffect.Back -> SearchNavigationEvent.PopBackStack
                // mapNotNull drops this null, so Submitted never reaches the screen. For
                // OpenMotion, the query is read from the state when the effect is mapped, not when
                // it was created.
                SearchEffect.Submitted -> null
            }
        }

    // What the screen calls.
    fun onQueryChange(query: String) {
        // The field shows the text at once; the suggestions follow after the debounce.
        updateState { SearchSuggestionsList(query, (this as? SearchState.Suggestions)?.suggestions.orEmpty()) }
        // The event then decides the outcome: blank text clears the suggestions, and any other
        // text fetches new ones after 250 ms.
        sendEvent(SearchEvent.SearchChanged(query))
    }

    /**
     * Goes through search with debounceType 1.
     */
    fun onSearch(query: String) = sendEvent(SearchEvent.Loading(query))

    fun onSuggestionClick(suggestion: Suggestion) = sendEvent(SearchEvent.SuggestionClicked(suggestion.query))

    /**
     * Recent searches share the suggestion event, so both are tracked with debounceType 3.
     */
    fun onRecentSearchClick(query: String) = sendEvent(SearchEvent.SuggestionClicked(query))

    fun onRemoveRecentSearch(query: String) = sendEvent(SearchEvent.RemoveRecent(query))

    fun onClearRecentSearches() = sendEvent(SearchEvent.ClearRecentSearches)

    fun onLoadMore() = sendEvent(SearchEvent.NextPage)

    /** A found motion's card: a tap opens it, its play button is reported, its heart toggles the favourite. */
    fun onMotionAction(action: MotionAction) = sendEvent(
        when (action) {
            is MotionAction.Click -> SearchEvent.MotionClicked(action.motion)
            is MotionAction.Play -> SearchEvent.PlayClicked(action.motion)
            is MotionAction.AddToFavourite -> SearchEvent.FavouriteToggled(action.motion)
        },
    )

    /** The search bar's back arrow: clears what is typed, or leaves the screen when nothing is. */
    fun onClearQuery() {
        // The check is isEmpty, not isBlank. With "  " typed, the first tap clears the text and a
        // second tap leaves the screen.
        if (state.value.searchQuery.isEmpty()) setEffect { SearchEffect.Back } else onQueryChange("")
    }
}
