package app.search

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import gr.SearchState
import revive.app.R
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

/** What the search shows when nothing was found for [searchQuery]. */
@Composable
fun SearchEmptyState(modifier: Modifier, searchQuery: String) {
    Box(modifier, contentAlignment = Alignment.Center) { Text(stringResource(R.string.search_nothing_found, searchQuery)) }
}

/**
 * The motions found for [query], two a row below the search bar's room (the two spacer items);
 * showing one of the last two asks for the next page.
 */
@Composable
fun SearchResults(
    motions: List<FeedCollectionItem.Motion>,
    query: String,
    onMotionClick: (FeedCollectionItem.Motion) -> Unit,
    onLoadMore: () -> Unit,
    modifier: Modifier = Modifier,
) {
    if (motions.isEmpty()) {
        SearchEmptyState(modifier, query)
        return
    }
    LazyVerticalGrid(columns = GridCells.Fixed(2), modifier = modifier) {
        item(content = itemContent)
        item(content = itemContent)
        itemsIndexed(motions, key = { _, motion -> motion.id }) { index, motion ->
            if (index >= motions.size - 2) onLoadMore()
            Box(Modifier.padding(8.dp).aspectRatio(9f / 16f).clip(RoundedCornerShape(16.dp)).clickable { onMotionClick(motion) }) {
                AsyncImage(motion.previewUrl, contentDescription = null, modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
                Text(motion.title, Modifier.align(Alignment.BottomStart).padding(12.dp))
            }
        }
    }
}
