/*
 * Holds one shared, stateless RowScope content lambda that shows a single string-resource label in
 * the foreground color and body1 typography.
 */
package app.quarolia.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import revive.app.R
import theme.AppColors

object ButtonContentHolder {
    val content: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.send),
            color = AppColors.Foreground,
            style = MaterialTheme.typography.body1,
        )
    }
}
