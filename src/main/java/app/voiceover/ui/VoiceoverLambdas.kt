package app.voiceover.ui

import androidx.compose.runtime.Composable

object VoiceoverLambdas {
    val voiceoverEditorLambda: @Composable () -> Unit = {}

    /**
     * Both are created once and reused by every caller.
     */
    val rerecordButtonLambda: @Composable () -> Unit = { RerecordButtonLambda.instance() }
}
