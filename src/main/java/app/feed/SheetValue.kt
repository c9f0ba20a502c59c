package app.feed

/** Where the carousel's gallery sheet stands; the cards play only while it is collapsed. */
enum class SheetValue { COLLAPSED, EXPANDED }
