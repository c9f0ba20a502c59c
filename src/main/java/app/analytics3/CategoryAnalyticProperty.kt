/*
 * Flattens either a whole collection or a single collection item into one shared set of analytics
 * fields. Items carry no new-content flag, so they report false.
 */
package app.analytics3

import collection.CollectionItemUiModel
import collection.CollectionUiModel

data class CategoryAnalyticProperty(
    val id: Long,
    val title: String?,
    val isPro: Boolean,
    val hasNew: Boolean
) {
    constructor(category: CollectionUiModel) : this(
        id = category.id,
        title = category.title,
        isPro = category.isPro,
        hasNew = category.hasNewMotions
    )

    constructor(item: CollectionItemUiModel) : this(
        id = item.id,
        title = item.title,
        isPro = item.isPro,
        hasNew = false
    )
}
