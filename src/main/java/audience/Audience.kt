package audience

/** Who a collection or motion is for; BRO marks the paid ("pro") content. */
enum class Audience {
    UNSPECIFIED,
    ALL,
    BRO,
    FREE,
}
