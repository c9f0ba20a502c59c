/*
 * The two kinds of banner-list entries: a collection or a text banner.
 */
package home.banner

import collection.CollectionUiModel

sealed interface BannerItem {
    data class Collection(val category: CollectionUiModel) : BannerItem
    data class Banner(
        val title: String,
        val subtitle: String?,
        val backgroundUrl: String?,
        val buttonText: String,
    ) : BannerItem
}
