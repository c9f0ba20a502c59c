/*
 * Builds LazyColumn content. It adds one leading item from firstItem, then one entry per Request,
 * each a tappable full-width bold label followed by a 16 dp-inset divider. A tap hands the tapped
 * Request to onItemClick.
 */
package app.search

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import model.Request
import model.display
import theme.dividerColor

class RequestListLambda(
    private val items: List<Request>,
    private val onItemClick: (Request) -> Unit,
) : Function1<@ParameterName(name = "\$this\$LazyColumn") LazyListScope, Unit> {

    override fun invoke(
        lazyListScope: LazyListScope
    ) {
        // firstItem is always emitted, so an empty items list still shows this one leading entry.
        lazyListScope.item(content = firstItem)
        // No key is given, so entries are identified by position. Inserting or removing a request
        // shifts per-item state onto its neighbours.
        lazyListScope.items(
            items = items
        ) { request ->
            Text(modifier = Modifier
                .fillMaxWidth()
                .clickable {
                    // request is the element bound to this entry, so the callback receives the
                    // exact object being displayed.
                    onItemClick(request)
                }
                .padding(16.dp), text = request.display, color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.Bold)
            Divider(modifier = Modifier.padding(start = 16.dp, end = 16.dp), color = dividerColor)
        }
    }
}
