/*
 * Wraps a saved clip as parcelable animate-screen arguments whose motion and collection ids come
 * from the clip's motion, which must be non-null.
 */
package revive.app.feature.animate.presentation.model

import kotlinx.parcelize.Parcelize
import revive.app.feature.profile.clips.domain.model.SavedClip

@Parcelize
data class SavedClipArguments(val savedClip: SavedClip):
    AnimateScreenArguments {
    override val motionId: Long get() = requireNotNull(savedClip.motion).id
    override val collectionId: Long get() = requireNotNull(savedClip.motion).collectionId
}
