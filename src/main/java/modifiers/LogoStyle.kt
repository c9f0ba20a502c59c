package modifiers

import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** The app logo's place in a toolbar: inset from the start edge like the toolbar's buttons. */
fun Modifier.logoStyle(): Modifier = padding(start = 8.dp)
