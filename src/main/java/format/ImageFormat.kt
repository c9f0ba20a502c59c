package format

/** The kinds of file the app writes, with the extension each is saved under. */
enum class ImageFormat(val extension: String) {
    IMAGE("jpg"),
}
