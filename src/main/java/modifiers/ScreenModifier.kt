package modifiers

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.ui.Modifier

/** A screen's top bar spans the screen's width. */
fun screenModifier(modifier: Modifier): Modifier = modifier.fillMaxWidth()
