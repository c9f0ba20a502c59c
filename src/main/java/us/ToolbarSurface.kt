/*
 * Renders a toolbar body: a Surface fixed to the given height, holding a full-size Column painted
 * with ToolbarDefaults.contentDecoration that lays out the caller's content.
 */
package us

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height

import app.theme.ToolbarDefaults

@Composable
fun ToolbarSurface(
    height: Dp,
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.() -> Unit
) = Surface(modifier = modifier.height(height)) {
    // The caller's modifier applies only to the Surface, and the Column always fills it.
    Column(
        modifier = Modifier.fillMaxSize().background(ToolbarDefaults.contentDecoration),
        content = content
    )
}
