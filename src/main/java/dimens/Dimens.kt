/*
 * Holds shared UI sizes, here the close icon's 24 dp.
 */
package dimens

import androidx.compose.ui.unit.dp

object Dimens {
    val CloseIconSize = 24.dp
}
