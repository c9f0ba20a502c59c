package revive.app.feature.preview.presentation.model

import android.net.Uri
import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import revive.app.feature.preview.data.model.ImageContent

/** Why the image-processing screen was opened: to animate a motion, or for a voice-over. */
sealed interface ImageProcessingScreenArguments : Parcelable {

    /** One photo, or several that are combined into one, for [actorCount] actors of the motion. */
    @Parcelize
    data class Animate(
        val motionId: Long,
        val collectionId: Long,
        val imageUris: List<Uri>,
        val actorCount: Int,
        val searchQuery: String?,
        val isOnboarding: Boolean,
    ) : ImageProcessingScreenArguments

    @Parcelize
    data class Quarolia(val content: ImageContent) : ImageProcessingScreenArguments
}
