/*
 * Wraps the image processing screen arguments in a single-field data class.
 */
package app.processing

import revive.app.feature.preview.presentation.model.ImageProcessingScreenArguments

data class ImageProcessingScreenNavArgs(
    val arguments: ImageProcessingScreenArguments,
)
