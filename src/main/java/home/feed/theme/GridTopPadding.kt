package home.feed.theme

import androidx.compose.ui.unit.dp

/** The space above a motion grid's first row. */
val GridTopPadding = 16.dp
