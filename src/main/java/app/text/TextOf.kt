package app.text

import androidx.compose.runtime.Composable
import text.UiText

/** [text] as this composition's resources spell it. */
@Composable
fun textOf(text: UiText): String = text.resolve()
