package app.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import lr.SearchSuggestion

/** The queries offered while the user types, one row each, below the search bar. */
@Composable
fun SearchSuggestionList(
    modifier: Modifier = Modifier,
    items: List<SearchSuggestion>,
    onItemClick: (SearchSuggestion) -> Unit,
) {
    LazyColumn(modifier, contentPadding = PaddingValues(top = 72.dp)) {
        items(items, key = { it.query }) { suggestion ->
            Text(
                suggestion.query,
                Modifier.fillMaxWidth().clickable { onItemClick(suggestion) }.padding(horizontal = 24.dp, vertical = 12.dp),
            )
        }
    }
}
