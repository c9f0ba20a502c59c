package app.gallery.media

/** The device's media that the picker lists; the face-detection settings hold one. */
interface MediaContentDataSource
