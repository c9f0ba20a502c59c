/*
 * Loads the first two URIs, combines them into one image and adds its URI to the view model as a
 * combined entry; a failed load or URI step calls after instead.
 */
package app.preview.imageprocessing

import android.net.Uri
import app.imaging.PriceComparator
import revive.app.feature.preview.presentation.ImageProcessingViewModel

suspend fun CombineImageContentCoroutine(model: ImageProcessingViewModel, uris: List<Uri>, after: () -> Unit) {
    // uris[0] is read outside any catch, so the list needs two entries; a null combine returns
    // from this whole function, so neither addImage nor after runs then.
    val concatenatedUrl = model.imageLoader.loadAndScaleImage(uris[0]).mapCatching { first ->
        val second = model.imageLoader.loadAndScaleImage(uris[1]).getOrThrow()
        // Nothing to add when the two images can't be combined
        PriceComparator.combine(first, second, model.imageLoader.windowSize().width) ?: return
    }.mapCatching { combined ->
        model.imageLoader.getUri(combined).getOrThrow()
    }

    if (concatenatedUrl.isSuccess) {
        concatenatedUrl.getOrThrow()
            .let { model.addImage(it, combinePrevious = true) }
    } else {
        after()
    }
}
