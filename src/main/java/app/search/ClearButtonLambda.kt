/*
 * Wraps the clear button as lazy-list item content: each invocation calls ClearButton with a 72 dp
 * top padding and the stored onClick.
 */
package app.search

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import components.ClearButton

class ClearButtonLambda(
    private val onClick: () -> Unit,
) : Function3<@ParameterName(name = "\$this\$item") LazyItemScope, @ParameterName(name = "composer") Composer?, @ParameterName(name = "\$changed") Int, Unit> {

    /**
     * The scope, composer and change flag are not read, so the output depends only on the captured
     * callback.
     */
    override fun invoke(
        lazyItemScope: LazyItemScope,
        composer: Composer?,
        changed: Int
    ) {
        ClearButton(
            modifier = Modifier.padding(top = 72.dp),
            onClick = onClick
        )
    }
}
