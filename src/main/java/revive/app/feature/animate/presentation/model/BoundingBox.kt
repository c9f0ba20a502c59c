/*
 * A parcelable box given by its top-left and bottom-right points, over any number type.
 */
package revive.app.feature.animate.presentation.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class BoundingBox<T : Number>(
    val topLeft: Point<T>,
    val bottomRight: Point<T>
) : Parcelable
