/*
 * Adds one image content to the view model: a local Android URI is added without combining, while
 * a popular item goes to processImage with its id, url and size.
 */
package app.preview.imageprocessing

import revive.app.feature.preview.data.model.ImageContent
import revive.app.feature.preview.presentation.ImageProcessingViewModel

suspend fun AddImageContentCoroutine(imageContent: ImageContent, model: ImageProcessingViewModel) {
    when (imageContent) {
        is ImageContent.AndroidUri -> {
            model.addImage(imageContent.uri, combinePrevious = false)
        }
        is ImageContent.Popular -> {
            ImageProcessingViewModel.processImage(
                model,
                imageContent.id,
                imageContent.url,
                imageContent.width, imageContent.height
            )
        }
    }
}
