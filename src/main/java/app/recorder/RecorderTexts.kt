package app.recorder

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import text.UiText

/** The hint an idle recorder shows. */
val RecorderUiState.Idle.hint: UiText? get() = hintText

@Composable
internal fun UiText.asString(): String = resolve(LocalContext.current)
