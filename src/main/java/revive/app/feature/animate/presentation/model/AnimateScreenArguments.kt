package revive.app.feature.animate.presentation.model

import android.os.Parcelable

/** What the animate screen opens with: a photo to animate, or a saved clip. */
interface AnimateScreenArguments : Parcelable {
    val motionId: Long
    val collectionId: Long

    fun motionId(): Long = motionId
}
