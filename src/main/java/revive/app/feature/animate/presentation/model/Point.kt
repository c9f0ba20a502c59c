/*
 * A parcelable x/y pair of any number type, covariant in T.
 */
package revive.app.feature.animate.presentation.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Point<out T : Number>(
    val x: T,
    val y: T
) : Parcelable
