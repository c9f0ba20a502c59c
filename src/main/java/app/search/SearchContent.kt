package app.search

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import gr.SearchState
import revive.app.feature.analytics.ReviveAnalytics
import revive.app.feature.home.domain.model.FeedCollectionItem

// The search screen's names for the states' members.
val SearchState.query: String get() = searchQuery

val SearchState.Content.carousels: List<FeedCollectionItem.Motion> get() = motions

val SearchState.Initial.history: List<String> get() = recentSearches

fun ReviveAnalytics.onSearchBarClick() = logEvent("search_bar_click", false)

/**
 * The search bar as the screen calls it: the back arrow clears the query (the view model leaves
 * the screen when there is none).
 */
@Composable
fun SearchBar(
    modifier: Modifier,
    searchQuery: String,
    hint: String,
    focusRequester: androidx.compose.ui.focus.FocusRequester,
    onHasFocus: () -> Unit,
    onTextChanged: (String) -> Unit,
    onSearchClicked: (String) -> Unit,
    onClearClicked: () -> Unit,
) = SearchBar(modifier, searchQuery, hint, focusRequester, onHasFocus, onClearClicked, onTextChanged, onSearchClicked)

/** The recent searches below the search bar: select, remove one, clear all. */
@Composable
fun SearchInitialContent(
    history: List<String>,
    onRecentSearchClick: (String) -> Unit,
    onRemoveRecentSearch: (String) -> Unit,
    onClearRecentSearches: () -> Unit,
    modifier: Modifier = Modifier,
) = requestList(history, onClearRecentSearches, onRecentSearchClick, onRemoveRecentSearch, modifier.padding(top = 72.dp))
