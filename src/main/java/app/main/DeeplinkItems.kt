package app.main

import app.display.DisplayItem

/** The category a category deeplink opens. */
internal val DisplayItem.DisplayCategory.categoryId: Long
    get() = id
