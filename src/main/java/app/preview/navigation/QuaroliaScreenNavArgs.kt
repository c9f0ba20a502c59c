package app.preview.navigation

import revive.app.feature.preview.presentation.model.ProcessingResult

/**
 * Navigation arguments for the quarolia screen.
 */
data class QuaroliaScreenNavArgs(
    val processingResult: ProcessingResult
)
