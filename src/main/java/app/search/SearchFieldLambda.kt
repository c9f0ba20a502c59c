/*
 * Captures a modifier and a click callback so that invoking this object emits ClearButton with
 * them. The composer and change flag passed in are never read.
 */
package app.search

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import components.ClearButton

// Re-runs ClearButton when its scope is recomposed.
class SearchFieldLambda(
    private val modifier: Modifier,
    private val onClick: () -> Unit,
) : Function2<@ParameterName(name = "composer") Composer?, @ParameterName(name = "\$changed") Int, Unit> {

    override fun invoke(
        composer: Composer?,
        changed: Int
    ) {
        ClearButton(modifier = modifier, onClick = onClick)
    }
}
