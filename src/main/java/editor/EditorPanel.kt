package editor

import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import revive.app.R

/** What the result's editor panel asks for. */
typealias EditorPanelAction = app.ui.components.EditorAction

/** The result's editor panel (app.ui.components.EditorPanel). */
@Composable
fun EditorPanel(modifier: Modifier, onActionPerformed: (EditorPanelAction) -> Unit) =
    app.ui.components.EditorPanel(modifier, onActionPerformed)

/** Turns the result's sound off ([isMuted] false) or on. */
@Composable
fun MuteButton(isMuted: Boolean, onClick: () -> Unit, modifier: Modifier = Modifier) {
    IconButton(onClick = onClick, modifier = modifier) {
        Icon(
            painterResource(if (isMuted) R.drawable.ic_sound_off else R.drawable.ic_sound_on),
            contentDescription = if (isMuted) "Sound off" else "Sound on",
            tint = Color.White,
        )
    }
}
