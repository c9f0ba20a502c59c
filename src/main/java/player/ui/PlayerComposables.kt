/*
 * Supplies the default placeholder content, which draws nothing.
 */
package player.ui

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.runtime.Composable

internal val PlayerComposableLambda: @Composable BoxWithConstraintsScope.(String) -> Unit = { _ -> }
