package app.gallery.media

import media.MediaImage

/** Where the gallery's device photos come from. */
interface ImageSource {
    fun loadImages(): List<MediaImage>
}
