/*
 * Models which gallery images are chosen under three modes: one optional photo, collage sections
 * or a pick among sections. Each mode answers isMultiSelect and reports its chosen images through
 * selectedImages.
 */
package gallery.state

import carousel.content.CollageSection
import revive.app.feature.gallery.data.model.ImageContentUiModel

sealed interface GallerySelection {
    fun isMultiSelect(): Boolean

    data class SingleSelect(
        val selectedPhoto: ImageContentUiModel? = null,
    ) : GallerySelection {
        override fun isMultiSelect(): Boolean = this is MultiSelect

        override fun selectedImages(): List<ImageContentUiModel> {

            // With no photo chosen this yields an empty list rather than null.
            return selectedPhoto?.let {
                listOf(it)
            } ?: emptyList()
        }

    }

    /**
     * By default holds two empty sections, of one and two items, with only the first built with
     * its third argument true.
     */
    data class MultiSelect(
        val collageSections: List<CollageSection> = listOf(
            CollageSection(
                itemCount = 1,
                imageContent = null,
                true
            ),
            CollageSection(
                itemCount = 2,
                imageContent = null,
                false
            ),
        ),
    ) : GallerySelection {
        override fun isMultiSelect(): Boolean = true

        override fun selectedImages(): List<ImageContentUiModel> {

            // Sections whose imageContent is still null are skipped, so two sections with one
            // image filled yield a one-element list.
            return collageSections.mapNotNull {
                it.imageContent
            }
        }
    }

    fun selectedImages(): List<ImageContentUiModel>

    /** A pick among [items]; the selected one's image is preselected in the gallery. */
    data class Picker(val items: List<CollageSection> = emptyList()) : GallerySelection {
        override fun isMultiSelect(): Boolean = false

        // Only items flagged isSelected count, and of those any without an image are dropped.
        override fun selectedImages(): List<ImageContentUiModel> =
            items.filter { it.isSelected }.mapNotNull { it.imageContent }
    }
}
