package app.quarolia.ui

import kotlinx.coroutines.coroutineScope
import revive.app.feature.quarolia.main.presentation.QuaroliaViewModel

class PlayClickCoroutine(
    private val model: QuaroliaViewModel
) {
    // Runs the play-click work of the view model in its own coroutine scope
    suspend fun run() {
        // coroutineScope returns only after every child started in the block has finished.
        coroutineScope(PlaybackScopeBlock(model, null))
    }
}
