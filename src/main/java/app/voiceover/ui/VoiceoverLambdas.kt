/*
 * Holds the composable lambdas passed to the player and the re-record icon. The editor slot draws
 * nothing.
 */
package app.voiceover.ui

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.runtime.Composable

object VoiceoverLambdas {
    val voiceoverEditorLambda: @Composable BoxWithConstraintsScope.(String) -> Unit = {}

    val rerecordButtonLambda: @Composable () -> Unit = { RerecordButtonLambda.instance() }
}
