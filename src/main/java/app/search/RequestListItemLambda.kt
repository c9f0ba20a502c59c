/*
 * Item content that renders the Request at the given index as a full-width, bold white label,
 * followed by a divider inset 16 dp on each side. Tapping the label hands that Request to
 * onItemClick.
 */
package app.search

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import model.Request
import theme.dividerColor

class RequestListItemLambda(
    private val items: List<Request>,
    private val onItemClick: (Request) -> Unit,
) : Function4<@ParameterName(name = "\$this\$items") LazyItemScope, @ParameterName(name = "index") Int, @ParameterName(name = "composer") Composer?, @ParameterName(name = "\$changed") Int, Unit> {

    override fun invoke(
        thisLazyItemScope: LazyItemScope,
        index: Int,
        composer: Composer?,
        changed1: Int
    ) {
        // clickable is placed before padding, so the whole padded area reacts to taps, not just
        // the text bounds.
        val modifier = Modifier
            .fillMaxWidth()
            .clickable {
                // The lookup runs when the tap happens, so it reads the captured list at that
                // moment.
                onItemClick(items[index])
            }
            .padding(16.dp)
        // index must lie within items. An out-of-range index throws IndexOutOfBoundsException here
        // before anything is drawn.
        Text(
            modifier = modifier,
            text = items[index].display,
            color = Color.White,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold
        )
        Divider(
            modifier = Modifier.padding(
                start = 16.dp,
                end = 16.dp
            ),
            color = dividerColor
        )
    }
}
