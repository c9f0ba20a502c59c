package revive.app.feature.profile.clips.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import revive.app.feature.home.domain.model.FeedCollectionItem

/**
 * A clip the user saved from the result screen: the video file, its size, and the motion it was
 * made from (null when that motion is no longer stored). id is null until the clip is stored.
 */
@Parcelize
data class SavedClip(
    val id: Long?,
    val videoUrl: String,
    val height: Int,
    val width: Int,
    val motion: FeedCollectionItem.Motion?,
    val createdAt: Long,
    val isFav: Boolean = false,
    val isPro: Boolean = false,
) : Parcelable {
    /** The card shows the clip's first frame, read from the video itself. */
    val imageUrl: String get() = videoUrl
}
