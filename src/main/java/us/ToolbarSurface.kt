package us

import androidx.appcompat.widget.p_2
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

import r0.r1_2

import app.theme.ToolbarDefaults

@Composable
fun ToolbarSurface(
    height: Dp,
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.() -> Unit
) = Surface(modifier = modifier) {
    Column(
        modifier = p_2.j(r1_2.f(Modifier), ToolbarDefaults.contentDecoration),
        content = content
    )
}
