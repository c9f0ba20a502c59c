/*
 * Re-exposes loading.LoadingIndicator under app.ui, passing the modifier straight through.
 */
package app.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun LoadingIndicator(modifier: Modifier = Modifier) = loading.LoadingIndicator(modifier)
