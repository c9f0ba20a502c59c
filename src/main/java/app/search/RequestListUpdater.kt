/*
 * Holds the arguments for RequestList so that invoking this object emits that list with the
 * captured modifier, items and click callback.
 */
package app.search

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import model.Request
import requests.RequestList

// Re-runs RequestList when its scope is recomposed.
class RequestListUpdater(
    private val items: List<Request>,
    private val onItemClick: (Request) -> Unit,
    private val modifier: Modifier,
) : Function2<Composer, Int, Unit> {
    /**
     * The composer and Int arguments are not read. Only the captured fields shape the call.
     */
    override fun invoke(composer: Composer, i: Int) {
        RequestList(
            modifier = modifier,
            items = items,
            onItemClick = onItemClick
        )
    }
}
