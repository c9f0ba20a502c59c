package media

/** Where an uploaded medium comes from; sent with the upload as its `origin`. */
sealed class MediaSource(val origin: String) {
    sealed class Origin(origin: String) : MediaSource(origin) {
        /** A file made or picked on this device. */
        object Local : Origin("local")
    }
}
