/*
 * Holds one shared composable lambda, run in a RowScope, that shows the create_dynamic_wallpaper
 * string resource as body1 text for use as button content.
 */
package app.preview.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import revive.app.R

object PreviewHolder {
    // Label shown inside the button
    val buttonComposable: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(R.string.create_dynamic_wallpaper),
            style = MaterialTheme.typography.body1
        )
    }
}
