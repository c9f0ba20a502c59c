package text

/** Text that comes as a plain string, e.g. from remote config. */
fun String.toUiText(): UiText = UiText.DynamicString(this)
