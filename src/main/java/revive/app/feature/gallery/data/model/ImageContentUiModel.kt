/*
 * Defines the parcelable image items the gallery shows. Each one carries an id, a uri, a source
 * and a selection flag, and popular items also keep their image id and dimensions.
 */
package revive.app.feature.gallery.data.model

import android.net.Uri
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed interface ImageContentUiModel : Parcelable {
    val id: String
    val uri: Uri
    val source: Source
    val isSelected: Boolean

    @Parcelize
    data class UserContent(
        override val uri: Uri,
        override val isSelected: Boolean,
        override val source: Source,
        override val id: String
    ) : ImageContentUiModel {
        /**
         * Derives the id from the source's prefix, a colon and the uri's string form, so the same
         * uri from two different sources gets two different ids.
         */
        constructor(
            uri: Uri,
            isSelected: Boolean,
            source: Source
        ): this(uri, isSelected, source, source.prefix + ":" + uri)

        /** A photo the user picked or took outside the in-app gallery. */
        constructor(uri: Uri, isSelected: Boolean = false) : this(uri, isSelected, Source.Gallery)
	}

    @Parcelize
    data class PopularContent(
        override val id: String,
        override val uri: Uri,
        override val isSelected: Boolean,
        override val source: Source,
        val imageId: String,
        val height: Int,
        val width: Int
    ) : ImageContentUiModel

}
