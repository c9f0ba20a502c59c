package so

/** Banner kinds, in the order the home screen maps them; the last one has no UI. */
enum class BannerType { NewContent, Content, ContentWithLink, Unsupported }
