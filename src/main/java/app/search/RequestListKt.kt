/*
 * Lists recent search strings under a header whose clear button reports through
 * onClearRequestsClicked, or shows an empty state when there are none. Each row forwards selection
 * or removal of its own string to the caller.
 */
package app.search

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun requestList(
    requests: List<String>,
    onClearRequestsClicked: () -> Unit,
    onRequestSelected: (String) -> Unit,
    onRemoveRequestClicked: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    if (requests.isNotEmpty()) {
        LazyColumn(
            modifier = modifier
        ) {
            // Title
            item {
                RecentSearchesHeader(
                    onClearClicked = onClearRequestsClicked
                )
            }
            // Rows are keyed by the string itself and lazy list keys must be unique, so the list
            // must not hold the same request twice.
            items(
               requests,
               key = { it }
            ) { request ->
                RequestItem(
                    request = request,
                    onRequestSelected = onRequestSelected,
                    onRemoveRequestClicked = onRemoveRequestClicked
                )
            }
        }
    } else {
        RecentSearchesEmptyState(
            modifier = modifier
        )
    }
}
