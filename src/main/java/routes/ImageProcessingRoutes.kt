/*
 * Holds the navigation type that carries ImageProcessingScreenArguments to the image-processing
 * destination as a Parcelable argument.
 */
package routes

import navtype.ParcelableNavType
import revive.app.feature.preview.presentation.model.ImageProcessingScreenArguments

/** The image-processing destination's argument type. */
object ImageProcessingRoutes {
    val argumentsNavType = ParcelableNavType(ImageProcessingScreenArguments::class.java)
}
