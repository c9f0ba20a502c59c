/*
 * Item content for an index-based lazy list. For the entry at index it draws a RequestItem with
 * both stored callbacks, then a divider inset 16 dp from each side.
 */
package app.search

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import theme.dividerColor

class RequestItemsLambda(
    private val items: List<Any>,
    private val onRequestSelected: (String) -> Unit,
    private val onRemoveRequestClicked: (String) -> Unit,
) : Function4<@ParameterName(name = "\$this\$items") LazyItemScope, @ParameterName(name = "index") Int, @ParameterName(name = "composer") Composer?, @ParameterName(name = "\$changed") Int, Unit> {

    override fun invoke(
        thisLazyItemScope: LazyItemScope,
        index: Int,
        composer: Composer?,
        changed: Int
    ) {
        // items is typed List<Any>, so the entry is cast. The index must be in range and the entry
        // must be a String, or this call throws.
        RequestItem(
            request = items[index] as String,
            onRequestSelected = onRequestSelected,
            onRemoveRequestClicked = onRemoveRequestClicked)
        Divider(
            modifier = Modifier
                .padding(horizontal = 16.dp),
            color = dividerColor
        )
    }
}
