package app.ui

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.search.RequestListLambda
import lr.SearchSuggestion

/** The queries offered while the user types, one row each, below the search bar. */
@Composable
fun SearchSuggestionList(
    modifier: Modifier = Modifier,
    items: List<SearchSuggestion>,
    onItemClick: (SearchSuggestion) -> Unit,
) {
    LazyColumn(modifier, content = RequestListLambda(items, onItemClick))
}
