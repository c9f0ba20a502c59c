package app.ui.components

import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

/** A flat card holding a group of settings rows. */
@Composable
fun SettingsCard(
    modifier: Modifier = Modifier,
    shape: Shape,
    backgroundColor: Color,
    content: @Composable () -> Unit,
) = Card(modifier = modifier, shape = shape, backgroundColor = backgroundColor, elevation = 0.dp, content = content)
