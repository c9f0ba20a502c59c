package app.banner

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import text.UiText

/** A banner's text in the current resources. */
@Composable
fun UiText.asString(): String = resolve(LocalContext.current)
